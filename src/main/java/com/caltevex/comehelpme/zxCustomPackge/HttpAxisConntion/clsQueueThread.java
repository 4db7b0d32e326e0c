/*
 * Runs queued clsMyThread jobs, with at most nThreadCount running at once. addThreadQueue gives
 * each job a numeric level built from its priority and the current time. It drops the job if a
 * running or queued job has the same name; otherwise it queues the job and starts a MainThread if
 * none is running. MainThread polls the highest-level job, records it in mMap and starts its child
 * thread; the child later lowers nCurrentThread and removes its entry. nCurrentThread and mMap are
 * static, so every instance shares one running count and one name table.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.util.Log;

import com.caltevex.comehelpme.utils.LogTool;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public class clsQueueThread {

    /**
     * Shared by every instance. clsMyThread decrements it and removes its own mMap entry when a
     * child finishes, which frees a slot. Both sides change it under this class's lock.
     */
    public static volatile int nCurrentThread = 0;
    /**
     * Running jobs keyed by thread name: MainThread adds them and addThreadQueue checks here for
     * duplicates.
     */
    public static Map<String, clsMyThread> mMap = new ConcurrentHashMap<>();


    private boolean bIsStart = false;//主线程启动标志

    private MainThread mThread;

    //使用并发优先级消息队列
    private final PriorityBlockingQueue<clsMyThread> pQueue = new PriorityBlockingQueue<clsMyThread>(11, new Comparator<clsMyThread>() {
        @Override
        public int compare(clsMyThread t1, clsMyThread t2) {
            int nReturn = 0;
            // Orders by lLevel descending, so poll returns the largest level; equal levels compare
            // as 0 and their order is not fixed.
            if (t1.getlLevel() < t2.getlLevel()) {//优先级大的排在前边
                nReturn = 1;
            } else if (t1.getlLevel() > t2.getlLevel()) {
                nReturn = -1;
            }
            return nReturn;
        }
    });

    /**
     * Cap on child threads running at once, compared against the shared nCurrentThread.
     */
    private int nThreadCount = 10;

    public clsQueueThread() {
        super();
    }

    public int getnThreadCount() {
        return nThreadCount;
    }

    public void setnThreadCount(int nThreadCount) {
        this.nThreadCount = nThreadCount;
    }

    public int getnCurrentThread() {
        return nCurrentThread;
    }

    /**
     * Writes the static count, so it changes the value seen by every instance and by running
     * children.
     */
    public void setnCurrentThread(int nCurrentThread) {
        this.nCurrentThread = nCurrentThread;
    }

    //放入队列，并启动线程
    public synchronized void addThreadQueue(clsMyThread Thread) {
        int nPri = Thread.getnPriority();
        LogTool.d("新框架日志", "已添加消息队列1 页面：" + Thread.getClsCb().getsYmnm() + " 执行函数：" + Thread.getClsCb().getsFunNm());
        long lDate = System.currentTimeMillis();

        //优先级为3时取时间差，使先加入的排在前边
        if (nPri == 3) {
            // Example: at time 1700000000000, priority 2 gives "21700000000000", while priority 3
            // gives 10000000000000 - 1700000000000 = 8300000000000 and so "38300000000000".
            // Priority 3 values shrink over time, so earlier jobs sort first; priority 1 and 2
            // values grow, so later jobs sort first.
            lDate = Long.parseLong("10000000000000") - lDate;
        }

        String sPri = Integer.toString(nPri) + Long.toString(lDate);
        long lPri = clsBase.funStrToLong(sPri);
        Thread.setlLevel(lPri);

        //如果此时已经有相同的子线程了，则直接返回，不放入队列
        //先在执行中的Map子线程中查找
        Iterator<Map.Entry<String, clsMyThread>> entries = mMap.entrySet().iterator();
        Map.Entry<String, clsMyThread> entry = null;
        while (entries.hasNext()) {
            entry = entries.next();
            if (entry == null) {
                LogTool.d("新框架日志", "已添加消息队列2 页面：" + Thread.getClsCb().getsYmnm() + " 执行函数：" + Thread.getClsCb().getsFunNm());
                continue;
            }

            String sName = entry.getKey();
            if (sName.equals(Thread.getName())) {
                //表示已经包含一个相同线程
                LogTool.d("新框架日志", "已添加消息队列3 页面：" + Thread.getClsCb().getsYmnm() + " 执行函数：" + Thread.getClsCb().getsFunNm());
                return;
            }

        }

        //队列中进行查重
        Iterator iterator = pQueue.iterator();
        while (iterator.hasNext()) {
            clsMyThread cls = (clsMyThread) iterator.next();
            if (cls == null) {
                LogTool.d("新框架日志", "已添加消息队列5 页面：" + Thread.getClsCb().getsYmnm() + " 执行函数：" + Thread.getClsCb().getsFunNm());

                continue;
            }
            if (cls.getName().equals(Thread.getName()))
                //表示已经包含一个相同线程
            {
                LogTool.d("新框架日志", "已添加消息队列6 页面：" + Thread.getClsCb().getsYmnm() + " 执行函数：" + Thread.getClsCb().getsFunNm());

                return;
            }
        }

        // Reached only when no running or queued thread has the same name.
        // Under the lock that the main thread ends under, so no add falls between its last look
        // at the queue and its end.
        synchronized (pQueue) {
            pQueue.add(Thread);
            LogTool.d("新框架日志", "已添加消息队列7 页面：" + Thread.getClsCb().getsYmnm() + " 执行函数：" + Thread.getClsCb().getsFunNm());

            if (bIsStart == false) {
                bIsStart = true;
                mThread = new MainThread("MainThread");
                mThread.start();
            }
        }
    }

    //主线程
    private class MainThread extends Thread {

        public MainThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            try {

                bIsStart = true;
                // Loops while jobs remain; when the running count is at the cap it keeps checking,
                // without sleeping, until a child finishes.
                while (pQueue.size() > 0) {
                    if (nCurrentThread < nThreadCount) {
                        // Counted before the child starts, under the same class lock that
                        // clsMyThread takes to decrement.
                        synchronized (clsQueueThread.class) {
                            nCurrentThread++;//开启一个线程
                        }
                        clsMyThread mThreadTmp;
                        // Poll and map insert happen under the instance lock that addThreadQueue
                        // holds, so its duplicate check never sees a job that has left the queue
                        // but is not yet in the map.
                        synchronized (clsQueueThread.this) {
                            mThreadTmp = pQueue.poll();
                            // The child uses this name to remove its own mMap entry when it ends.
                            mThreadTmp.setsThreadName(mThreadTmp.getName());
                            mMap.put(mThreadTmp.getName(), mThreadTmp);//在map中记录执行中的子线程
                        }
                        mThreadTmp.clsChildThreadStart();
                        String s = "队列线程执行一个子线程:" + mThreadTmp.getName();
                        Log.d("TestThreadPriority3", "" + s);
                    }
                }
            } catch (Exception e) {
                Log.d("TestThreadPriority3", "消息队列主线程执行出错");

            } finally {
                // Cleared so the next add can start a fresh main thread; work added meanwhile
                // gets one now.
                synchronized (pQueue) {
                    bIsStart = false;
                    mThread = null;
                    if (pQueue.size() > 0) {
                        bIsStart = true;
                        mThread = new MainThread("MainThread");
                        mThread.start();
                    }
                }
            }
        }
    }

}
