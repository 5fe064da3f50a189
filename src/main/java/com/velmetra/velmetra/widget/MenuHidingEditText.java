/*
 * Blocks the text menu in three ways: long presses are turned off, both action-mode callbacks
 * refuse to start, and onTextContextMenuItem handles no item. The three run from every constructor
 * through hideMenu, so the field must be set before a constructor body runs, as a field
 * initializer is.
 */
package com.velmetra.velmetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText (for passwords) that shows no cut/copy/paste menu: the selection and insertion
 * action modes are refused.
 */
public class MenuHidingEditText extends AppCompatEditText {

    private final ActionMode.Callback noMenu = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false here cancels the action mode, so no cut, copy or paste bar appears.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    public MenuHidingEditText(Context context) {
        super(context);
        hideMenu();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideMenu();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hideMenu();
    }

    private void hideMenu() {
        // With long clicks off, a long press does not start a selection.
        setLongClickable(false);
        setCustomSelectionActionModeCallback(noMenu);
        setCustomInsertionActionModeCallback(noMenu);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false for every id without calling super makes cut, copy, paste and select-all
        // requests, such as from keyboard shortcuts, do nothing.
        return false;
    }
}
