package com.fentalin.plm.common.util;

import com.teamcenter.rac.util.MessageBox;

/**
 * Each method takes title before message, the reverse of the argument order in MessageBox.post.
 */
public class MessageUtils {

    /**
     * 弹出提示框
     * 
     * @param title 标题
     * @param message 消息
     * @param buttons MessageBox中的常量
     */
    public static void post(String title, String message, int buttons) {
        MessageBox.post(message, title, buttons);
    }

    /**
     * 弹出未指定模式的信息提示框
     * 
     * @param title 标题
     * @param message 消息
     */
    public static void unspecified(String title, String message) {
        MessageBox.post(message, title, 0);
    }

    /**
     * 弹出错误信息提示框
     * 
     * @param title 标题
     * @param message 消息
     */
    public static void error(String title, String message) {
        MessageBox.post(message, title, 1);
    }

    /**
     * 弹出普通信息提示框
     * 
     * @param title 标题
     * @param message 消息
     */
    public static void information(String title, String message) {
        MessageBox.post(message, title, 2);
    }

    /**
     * 弹出警告信息提示框
     * 
     * @param title 标题
     * @param message 消息
     */
    public static void warning(String title, String message) {
        MessageBox.post(message, title, 4);
    }

}
