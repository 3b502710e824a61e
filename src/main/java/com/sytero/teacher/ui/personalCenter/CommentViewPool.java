/*
 * Keeps up to size TextView instances for reuse as a stack: put pushes onto the next free slot and
 * get pops the one put most recently. Both are synchronized, so threads take turns on the pool.
 * curPointer is the index of the top entry, or -1 when empty.
 */
package com.sytero.teacher.ui.personalCenter;

import android.widget.TextView;

public class CommentViewPool {
    // 文本框对象池
    private TextView[] textViewsPool;
    //textviewpool数组的当前指针
    private int curPointer = -1;
    private int size;

    public CommentViewPool(int size) {
        super();
        this.size = size;
        textViewsPool = new TextView[size];
    }

    /**
     * 获取对象池里实例的
     *
     * @return 按照一定规则返回一个textview实例，如果池为空则返回null
     */
    public synchronized TextView get() {
        // An empty pool gives null.
        if (curPointer == -1 || curPointer > textViewsPool.length) {
            return null;
        }
        TextView textView = textViewsPool[curPointer];
        // 取走后置空
        textViewsPool[curPointer] = null;
        //当前指针后移
        curPointer--;
        return textView;
    }

    /**
     * 将实例放入对象池
     *
     * @param textView 需要放入的view
     * @return 是否放入成功
     */
    public synchronized boolean put(TextView textView) {
        // put refuses and returns false once the top index reaches the last slot; with size 3,
        // after three puts curPointer is 2 and a fourth put fails.
        if (curPointer == -1 || curPointer < textViewsPool.length - 1) {
            curPointer++;
            textViewsPool[curPointer] = textView;
            return true;
        }
        return false;
    }

    /**
     * 清空对象池
     */
    public void clearPool() {
        // Drops every reference and marks the pool empty.
        for (int i = 0; i < textViewsPool.length; i++) {
            textViewsPool[i] = null;
        }
        curPointer = -1;
    }
}
