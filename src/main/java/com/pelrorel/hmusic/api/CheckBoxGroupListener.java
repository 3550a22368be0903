package com.pelrorel.hmusic.api;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelrorel.hmusic.ui.BaseDialog;

/**
 * Keeps the dialog's confirm button in step with the six check boxes on every change.
 */
final class CheckBoxGroupListener implements CompoundButton.OnCheckedChangeListener {

    final RingtoneController owner;
    private final CheckBox ringBox;
    private final CheckBox cycleBox;
    private final CheckBox repeatBox;
    private final CheckBox defaultBox;
    private final CheckBox shareBox;
    private final CheckBox ringSetBox;
    private final BaseDialog dialog;

    CheckBoxGroupListener(RingtoneController controller, CheckBox ringingBox, CheckBox cyclingBox,
                          CheckBox repeatBox, CheckBox defaultBox, CheckBox forShareBox,
                          CheckBox setterBox, BaseDialog dialog) {
        super();
        owner = controller;
        ringBox = ringingBox;
        cycleBox = cyclingBox;
        this.repeatBox = repeatBox;
        this.defaultBox = defaultBox;
        shareBox = forShareBox;
        ringSetBox = setterBox;
        this.dialog = dialog;
    }

    /**
     * Checks all six boxes instead of the one passed in, so the state of the box that changed does
     * not matter by itself.
     */
    @Override
    public final void onCheckedChanged(CompoundButton switchButton,
                                       boolean checked) {
        // 6个按钮中至少选中一个时才可确认
        if (ringBox.isChecked() || cycleBox.isChecked()
                || repeatBox.isChecked() || defaultBox.isChecked() || shareBox.isChecked() || ringSetBox.isChecked()) {
            dialog.setNegativeButtonEnabled(true);
        } else {
            dialog.setNegativeButtonEnabled(false);
        }
    }
}
