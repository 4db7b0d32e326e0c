/*
 * Drives the input area of a chat screen: a text field, a send label, a sound/keyboard toggle, a
 * recording button and a four-entry grid menu. The showMenu flag, shared by onClick and
 * isShowMenu, decides whether the next expand-menu tap opens or closes the grid. Typing switches
 * between the send label and the sound icon. The fourth grid entry opens SelectFriendActivity for
 * a result, and the returned "select" string is shown as a toast.
 */
package com.caltevex.comehelpme.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.ui.friend.adapter.ChatMenuAdapter;
import com.caltevex.comehelpme.utils.ToastUtils;

public class ChatGroupActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private IImageView mImageMenu,mImageSound,mImageExpression,mImageInput,mImageUserInfo;
    private ListView mListView;
    private GridView mGridMenu;
    private EditText mEditChat;
    private TextView mTextSend;
    private Button mButtonRecording;
    /**
     * True means the next isShowMenu call shows the grid. It starts false, and the call in
     * onCreate flips it to true with the grid hidden.
     */
    private boolean showMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initTitle();
        setBaseTitle("小朋友");
        setHideMenu();
        initViews();
        // Run once so the screen starts with the grid hidden, the field enabled and the sound icon
        // showing.
        isShowMenu();
    }

    private void initViews() {
        mImageUserInfo = (IImageView) findViewById(R.id.chat_info);
        mListView = (ListView) findViewById(R.id.lv_chat);
        mImageMenu = (IImageView) findViewById(R.id.chat_expand_menu);
        mImageSound = (IImageView) findViewById(R.id.chat_sound);
        mImageExpression = (IImageView) findViewById(R.id.chat_expression);
        mImageInput = (IImageView) findViewById(R.id.chat_input);
        mGridMenu = (GridView) findViewById(R.id.ll_chat_menu);
        mEditChat = (EditText) findViewById(R.id.chat_text);
        mTextSend = (TextView) findViewById(R.id.chat_send);
        mButtonRecording = (Button) findViewById(R.id.btn_sound_recording);

        mImageMenu.setOnClickListener(this);
        mImageSound.setOnClickListener(this);
        mImageUserInfo.setOnClickListener(this);
        mImageExpression.setOnClickListener(this);
        mImageInput.setOnClickListener(this);
        mButtonRecording.setOnClickListener(this);
        mEditChat.addTextChangedListener(this);

        mGridMenu.setAdapter(new ChatMenuAdapter(this, 4));

        mGridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    // Position 3 is the fourth cell; other positions do nothing. Request code 1
                    // matches the case in onActivityResult.
                    case 3:
                        startActivityForResult(new Intent(ChatGroupActivity.this, SelectFriendActivity.class),1);
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chat_info:
                startActivity(new Intent(this, ChatGroupInfoActivity.class));
                break;
            case R.id.chat_sound:
                mGridMenu.setVisibility(View.GONE);
                mImageInput.setVisibility(View.VISIBLE);
                mImageSound.setVisibility(View.GONE);
                // Sound mode disables text entry and sets showMenu, so the next expand tap opens
                // the grid.
                mEditChat.setEnabled(false);
                showMenu = true;
                break;
            case R.id.chat_input:
                mGridMenu.setVisibility(View.GONE);
                mImageSound.setVisibility(View.VISIBLE);
                mImageInput.setVisibility(View.GONE);
                // Keyboard mode re-enables text but leaves showMenu unchanged, so the next expand
                // tap depends on the earlier state.
                mEditChat.setEnabled(true);
                break;
            case R.id.chat_expand_menu:
                isShowMenu();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. If "select" is missing, getStringExtra returns null.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    ToastUtils.makeText(this, data.getStringExtra("select"));
                    break;
            }
        }
    }

    /**
     * Toggles the grid and always resets the icons to sound mode. Trace: with showMenu true, the
     * grid is shown, the field disabled and showMenu set to false. The next call hides the grid,
     * enables the field and sets showMenu back to true.
     */
    private void isShowMenu() {
        mImageSound.setVisibility(View.VISIBLE);
        mImageInput.setVisibility(View.GONE);
        if(showMenu){
            mGridMenu.setVisibility(View.VISIBLE);
            mEditChat.setEnabled(false);
            showMenu = false;
        }else{
            mGridMenu.setVisibility(View.GONE);
            mEditChat.setEnabled(true);
            showMenu = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means whitespace-only input keeps the sound icon and hides the send label.
        String text = s.toString().trim();
        if(text.length() > 0){
            mTextSend.setVisibility(View.VISIBLE);
            mImageSound.setVisibility(View.GONE);
        }else{
            mTextSend.setVisibility(View.GONE);
            mImageSound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
