package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * Radio group made of a LinearLayout that accepts any CompoundButton, nested at any depth, and
 * keeps at most one checked.
 */
public class RadioLayout extends LinearLayout {
    // the currently checked button; the selection is empty by default
    private CompoundButton mCheckedButton = null;

    /**
     * Children added later, even inside nested plain groups, are hooked through this listener.
     */
    private ViewGroup.OnHierarchyChangeListener hierarchyChangeListener = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            initLister(child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {

        }
    };



    /**
     * Not used by this class, which tracks the selected button itself rather than an id.
     */
    public static final int NoneChecked = -1;

    // tracks children checked state changes
    private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;
    // when true, mOnCheckedChangeListener discards events
    private boolean mProtectFromCheckedChange = false;
    private RadioLayout.OnCheckedChangeListener mOnCheckedChangeListener;

    public RadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildOnCheckedChangeListener = new CheckedStateTracker();
        setOnHierarchyChangeListener(hierarchyChangeListener);
    }


    public RadioLayout(Context context) {
        this(context,null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // checks the appropriate radio button as requested in the XML file
        if (mCheckedButton != null) {
            // The flag stops CheckedStateTracker from reacting to this programmatic setChecked.
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedButton, true);
            mProtectFromCheckedChange = false;
            setChecked(mCheckedButton);
        }
    }

    // hooks compound buttons, also nested ones, into this group
    private void initLister(View child){
        if(child instanceof CompoundButton){
            CompoundButton button = (CompoundButton) child;
            // A button that is already checked when added takes over the selection and unchecks
            // the previous one, so the last checked child added wins.
            if((mCheckedButton!=button)&&(button.isChecked())){
                mProtectFromCheckedChange = true;
                if (mCheckedButton != null) {
                    setCheckedStateForView(mCheckedButton, false);
                }
                mProtectFromCheckedChange = false;
                setChecked(button);
            }
            button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
        }else if(child instanceof ViewGroup){
            // Nested RadioGroup and RadioLayout children manage their own buttons and are left
            // alone.
            if(!(child instanceof RadioGroup)&&!(child instanceof RadioLayout)){
                ViewGroup childGroup = (ViewGroup) child;
                for(int i = 0;i<childGroup.getChildCount();i++){
                    View group = childGroup.getChildAt(i);
                    initLister(group);
                }
                // Also watches this nested group, so buttons added to it later join the selection
                // too.
                childGroup.setOnHierarchyChangeListener(hierarchyChangeListener);
            }
        }
    }

    /**
     * Checks the given button and unchecks the previously checked one.
     * Passing null clears the selection; such an operation is equivalent
     * to invoking {@link #clearCheck()}.
     *
     * @param Button the button to check in this group
     */
    public void check(CompoundButton Button) {
        // Checking the current button again does nothing and notifies no one.
        if (Button == mCheckedButton) {
            return;
        }

        if (mCheckedButton!= null) {
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedButton, false);
            mProtectFromCheckedChange = false;
        }

        if (Button != null) {
            mProtectFromCheckedChange = true;
            setCheckedStateForView(Button, true);
            mProtectFromCheckedChange = false;
        }
        // Runs even when Button is null, so listeners are notified that the selection was cleared.
        setChecked(Button);
    }

    /**
     * <p>Stores the new selection and, if an
     * {@link RadioLayout.OnCheckedChangeListener}
     * is registered, notifies it of the selection.
     * </p>
     *
     * @param freshButton the new selection
     *
     * @see #getCheckedButton()
     * @see RadioLayout.OnCheckedChangeListener
     */
    private void setChecked(CompoundButton freshButton) {
        mCheckedButton=freshButton;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedButton);
        }
    }

    private void setCheckedStateForView( CompoundButton button, boolean checked) {
        if (button != null ) {
            button.setChecked(checked);
        }
    }

    /**
     * @return the currently checked button in this group, or null
     *
     * @see #check(CompoundButton)
     * @see #clearCheck()
     */
    public CompoundButton getCheckedButton() {
        return mCheckedButton;
    }

    /**
     * <p>Clears the selection. When the selection is cleared, no radio button
     * in this group is selected and {@link #getCheckedButton()} returns
     * null.</p>
     *
     * @see #check(CompoundButton)
     * @see #getCheckedButton()
     */
    public void clearCheck() {
        check(null);
    }

    /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(RadioLayout.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
        // Reports the current selection right away, so a late listener still learns it.
        if (mCheckedButton != null && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedButton);
        }
    }

    /**
     *Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.
     */
    public interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is null.</p>
         *
         * @param group the group in which the checked radio button has changed
         */
         void  onCheckedChanged(RadioLayout group, CompoundButton checkedId);
    }

    /**
     * Turns a user check or uncheck on a child button into an update of the group's selection;
     * programmatic changes are ignored while the flag is set.
     */
    private class CheckedStateTracker implements  CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (isChecked &&!mProtectFromCheckedChange) {
                    check(buttonView);
                } else if (mCheckedButton == buttonView&&!mProtectFromCheckedChange) {
                    mProtectFromCheckedChange = true;
                    setCheckedStateForView(mCheckedButton, false);
                    mProtectFromCheckedChange = false;
                    setChecked(null);
            }
        }
    }
}
