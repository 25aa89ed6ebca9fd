/*
 * Caches the signed-in user's home summary and the PSA viewing flag read from it.
 */
package com.ixnerex.polaris.main.activity.util;

import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;

import javax.inject.Inject;

public class UserCapabilities {

    public HomeSummaryDetails homeSummary;
    public boolean canViewPsa;

    @Inject public UserCapabilities(){

    }

    public final void updateFromSummary(HomeSummaryDetails summary) {
        this.homeSummary = summary;

        // If any link in the chain is null, canViewPsa keeps its old value while homeSummary is
        // still replaced.
        if(this.homeSummary!=null && this.homeSummary.getD()!=null && this.homeSummary.getD().getUserSummary()!=null) {
            this.canViewPsa = this.homeSummary.getD().getUserSummary().canViewPSA;
        }
    }
}
