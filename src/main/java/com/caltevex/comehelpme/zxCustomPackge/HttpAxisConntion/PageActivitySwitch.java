/*
 * Routes a numeric page code to a screen change on the app's page activity. funFormPageSwitch
 * parses the code and sets the page and button styling through cPd.getPageAct(), passing the fifth
 * entry of cPd.getNextParam(). For most codes it also swaps a newly built fragment into
 * R.id.content_framlayout with a fade. All of this goes into one FragmentTransaction that is begun
 * at the start and committed at the end, after the code is stored in sNowGnqqh, and sfblzt is then
 * reset to 0.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.FragmentChaiOver;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.FragmentGetPacket;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.FragmentHistoryRedPacket;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.FragmentRainOver;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.FragmentRainOverChai;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.FragmentRainOverChaiSuccess;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.Mood_Dynamic_DetailFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.Mood_MessageFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyMoodFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyQiPaoGanEnFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyQiPaoShareFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyRedFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.OpenHelpCityFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.RedPacketFragmet;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.RedRainFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.RedRainNextFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.RedRainRobFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.RedRainStart1Fragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.ShopSetFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.TestFragmet;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.TestFragmet1;

public class PageActivitySwitch {
    /**
     * Holds the fragment most recently placed; codes 22, 23 and any unlisted code leave it as it
     * was. Each fragment class built in the switch must be a PageFragment subtype for these
     * assignments to compile.
     */
    PageFragment testFragmet = null;

    /**
     * sMknm must parse as a decimal int, or parseInt throws NumberFormatException after the
     * transaction is begun and before anything is committed or recorded. For every listed code
     * cPd.getNextParam() needs at least five entries, since index 4 is read.
     */
    public void funFormPageSwitch(String sMknm, App cPd, FragmentManager fragmentManager) {
        // One transaction covers the whole call: cases only queue a replace, and the single commit
        // after the switch applies it; codes without a fragment commit an empty transaction.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Logged before parsing, so a code that makes parseInt throw still appears in the log.
        LogTool.d("新框架页面跳转执行功能号", sMknm);
        // A code such as "0330" parses to 330 and reaches that case; text with spaces, or null,
        // throws instead.
        switch (Integer.parseInt(sMknm)) {
            // The values given to funLoadPageone and funSetBtnStyle pass straight to the page
            // activity, which defines their meaning. The funLoadPageone value is 2 in every case
            // except 1 for code 4 and 3 for codes 22, 520 and 725.
            case 3:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 4, "#ff00ff");
                // Codes 3 and 730 both show Mood_Dynamic_DetailFragment and differ only in the
                // last colour passed to funSetBtnStyle; 731 also passes 0 instead of 4 as the
                // fourth argument.
                testFragmet = new Mood_Dynamic_DetailFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // replace removes whatever fragments sit in content_framlayout and adds this one;
                // each case constructs a new fragment, so no instance is reused across calls.
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // funSetBtnStyle gets 1 as its first argument here and in codes 400, 430, 510 and 520,
            // each time with "#000000" and "#ffffff"; every other code passes 2.
            case 4:
                cPd.getPageAct().funLoadPageone(1);
                cPd.getPageAct().funSetBtnStyle(1, cPd.getNextParam()[4], "#000000", 1, "#ffffff");
                testFragmet = new TestFragmet();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 5:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#000000", 2, "#1E1F4D");
                testFragmet = new TestFragmet1();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Codes 22 and 23 only change the page and button styling: no fragment is queued, so
            // the current content stays and testFragmet keeps its old value.
            case 22:
                cPd.getPageAct().funLoadPageone(3);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#ff00ff");
                break;
            case 23:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 5, "#ff00ff");
                break;
            // Codes 110, 230, 250 and 320 pass the same styling arguments, with an empty third
            // argument, and differ only in the fragment shown.
            case 110:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "", 0, "#f44336");
                testFragmet = new RedPacketFragmet();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Code 150 keeps the empty third argument but uses the "#1E1F4D" colour also passed by
            // codes 5, 330, 335, 350 and 32332.
            case 150:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "", 0, "#1E1F4D");
                testFragmet = new RedRainRobFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 230:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "", 0, "#f44336");
                testFragmet = new MyQiPaoShareFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 250:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "", 0, "#f44336");
                testFragmet = new MyQiPaoGanEnFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 320:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "", 0, "#f44336");
                testFragmet = new RedRainFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 330:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#1E1F4D");
                testFragmet = new RedRainNextFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Codes 330 and 335 pass identical styling and differ only in the fragment.
            case 335:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#1E1F4D");
                testFragmet = new FragmentRainOverChai();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 340:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#f44336");
                testFragmet = new FragmentRainOverChaiSuccess();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Code 350 matches 32332 except for the third argument, "#ffffff" here and "#000000"
            // there.
            case 350:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 2, "#1E1F4D");
                testFragmet = new FragmentChaiOver();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 400:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(1, cPd.getNextParam()[4], "#000000", 1, "#ffffff");
                testFragmet = new MyRedFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Same styling as code 340; only the fragment differs.
            case 420:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#f44336");
                testFragmet = new FragmentGetPacket();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Like code 400 but with 0 instead of 1 as the fourth argument.
            case 430:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(1, cPd.getNextParam()[4], "#000000", 0, "#ffffff");
                testFragmet = new FragmentHistoryRedPacket();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 510:
                cPd.getPageAct().funLoadPageone(2);
                // App.isNotice is read when the switch runs: the fourth argument is 3 when it is
                // true and 0 otherwise, and the fragment placed is the same either way.
                if (App.isNotice) {
                    cPd.getPageAct().funSetBtnStyle(1, cPd.getNextParam()[4], "#000000", 3, "#ffffff");
                } else {
                    cPd.getPageAct().funSetBtnStyle(1, cPd.getNextParam()[4], "#000000", 0, "#ffffff");
                }
                testFragmet = new ShopSetFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 520:
                cPd.getPageAct().funLoadPageone(3);
                cPd.getPageAct().funSetBtnStyle(1, cPd.getNextParam()[4], "#000000", 0, "#ffffff");
                testFragmet = new OpenHelpCityFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Codes 711 and 715 run identical steps, so both show a fresh Mood_MessageFragment
            // with the same styling.
            case 711:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#BE271C");
                testFragmet = new Mood_MessageFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 715:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#BE271C");
                testFragmet = new Mood_MessageFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Code 725 passes 3 to funLoadPageone, as codes 22 and 520 do, and places
            // MyMoodFragment.
            case 725:
                cPd.getPageAct().funLoadPageone(3);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#ff00ff");
                testFragmet = new MyMoodFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 730:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 4, "#BE271C");
                testFragmet = new Mood_Dynamic_DetailFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 731:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#ffffff", 0, "#BE271C");
                testFragmet = new Mood_Dynamic_DetailFragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // Code 1500 is the only one that passes "#dc2d13" as the last colour.
            case 1500:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "", 0, "#dc2d13");
                testFragmet = new RedRainStart1Fragment();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            case 32332:
                cPd.getPageAct().funLoadPageone(2);
                cPd.getPageAct().funSetBtnStyle(2, cPd.getNextParam()[4], "#000000", 2, "#1E1F4D");
                testFragmet = new FragmentRainOver();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_framlayout, testFragmet);
                break;
            // An unlisted code changes nothing here but still goes on to the recording and commit
            // below.
            default:
                break;
        }
        // Stored as the raw string before the commit, so "0330" is kept as given, and an unlisted
        // code is recorded too.
        cPd.getPageAct().sNowGnqqh = sMknm;
        // commitAllowingStateLoss does not throw when the activity has already saved its state, at
        // the cost that this change may be lost if that state is restored. The commit is scheduled
        // to run on the main thread, not inside this call.
        fragmentTransaction.commitAllowingStateLoss();
        // Reset on every call that gets past parsing, whichever branch ran.
        cPd.getPageAct().sfblzt = 0;
    }
}
