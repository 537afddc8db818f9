/*
 * Loads the three native player libraries after DecRawso posts HDL_MSGDECEND, records whether
 * loading succeeded and reports the result to a single listener. loadLib hands DecRawso a Handler,
 * and that Handler loads the libraries and calls onLoadFinished. reloadLib runs the same loading
 * at once, with no message and no callback. The listener has to be set with setLibLoadListener
 * before the end message arrives, because the handler skips loading entirely when no listener is
 * present.
 */
package com.qf56.qfvr.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.library.decrawso.DecRawso;

/**
 * 初始化加载native库
 */
public class NativeLibManager {
    /* lib加载监听器 */
    private ILibLoadListener mDecListener;
    /* 库加载是否成功 */
    private boolean mLoadSuccess = false;

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that single creation thread-safe.
     */
    private static class NativeDecManagerHolder {
        private static final NativeLibManager INSTANCE = new NativeLibManager();
    }

    private NativeLibManager() {
    }

    public final static NativeLibManager getInstance() {
        return NativeDecManagerHolder.INSTANCE;
    }


    protected String getNativeLibPath() {
        return "/data/data/com.example.vrplayer/files/DecRawsoLib/";
    }

    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }

    public void loadLib(Context context) {
        // new Handler() binds to the calling thread's Looper, so loadLib must run on a thread that
        // has one, and the message is then handled on that thread.
        DecRawso.NewInstance(context, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 收到DecRawso的消息后再加载播放器库
                if (msg.what == DecRawso.HDL_MSGDECEND && mDecListener != null) {
                    try {
                        // From API 23 the libraries are loaded by absolute path under
                        // getNativeLibPath; on older releases they are found by short name. In
                        // both branches they load in the order ffmpeg, sdl, player, and an error
                        // at any step marks the whole load as failed even though earlier libraries
                        // stay loaded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            System.load(getNativeLibPath() + "libijkffmpeg.so");
                            System.load(getNativeLibPath() + "libijksdl.so");
                            System.load(getNativeLibPath() + "libijkplayer.so");

                        } else {
                            System.loadLibrary("ijkffmpeg");
                            System.loadLibrary("ijksdl");
                            System.loadLibrary("ijkplayer");
                        }
                        mLoadSuccess = true;
                    } catch (UnsatisfiedLinkError error) {
                        mLoadSuccess = false;
                    } catch (Exception e) {
                        mLoadSuccess = false;
                    }
                    mDecListener.onLoadFinished(isLoadSuccess());
                }
            }

        }, false);
    }

    public void reloadLib() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                System.load(getNativeLibPath() + "libijkffmpeg.so");
                System.load(getNativeLibPath() + "libijksdl.so");
                System.load(getNativeLibPath() + "libijkplayer.so");

            } else {
                System.loadLibrary("ijkffmpeg");
                System.loadLibrary("ijksdl");
                System.loadLibrary("ijkplayer");
            }
            mLoadSuccess = true;
        } catch (UnsatisfiedLinkError error) {
            mLoadSuccess = false;
        } catch (Exception e) {
            mLoadSuccess = false;
        }
    }

    public void setLibLoadListener(ILibLoadListener listener) {
        mDecListener = listener;
    }


    public interface ILibLoadListener {
        void onLoadFinished(boolean isLoadSuccess);
    }

}
