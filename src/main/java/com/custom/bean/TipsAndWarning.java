/*
 * Tip and warning-dialog text with an upgrade url and version code; canCanceled starts true.
 */
package com.custom.bean;

public class TipsAndWarning extends Base {
    public String tipContent, tipsColor, upgradeUrl, warnDialogContent, warnDialogTitle;
    public int versionCode;
    public boolean canCanceled = true;
}
