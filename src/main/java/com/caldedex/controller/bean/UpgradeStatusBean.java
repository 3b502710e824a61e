/*
 * Adds two boolean flags to BaseBean, each false until its setter runs; the getters use the is
 * prefix, so they read as isShould_prompt and isUpgrade_success.
 */
package com.caldedex.controller.bean;

public class UpgradeStatusBean extends BaseBean {

    private boolean should_prompt;
    private boolean upgrade_success;

    public boolean isShould_prompt() {
        return should_prompt;
    }

    public void setShould_prompt(boolean should_prompt) {
        this.should_prompt = should_prompt;
    }

    public boolean isUpgrade_success() {
        return upgrade_success;
    }

    public void setUpgrade_success(boolean upgrade_success) {
        this.upgrade_success = upgrade_success;
    }
}
