/*
 * Finds the URL of the application entry whose id is exactly "psa-ui" in the globally held home
 * summary, after null-checking each nested field. Null comes back when any link in that chain is
 * missing, the list is empty, or no entry matches; with several matches the first in list order
 * wins.
 */
package app.ui;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;

import java.util.List;

public class PsaUrlLookup {
	public static String findPsaUrl() {
		List<HomeSummaryDetails.ApplicationUrl> appUrls = null;

		if ( PolarisApp.homeSummaryDetails != null && PolarisApp.homeSummaryDetails.getD() != null && PolarisApp.homeSummaryDetails.getD().navigationLinks != null && PolarisApp
				.homeSummaryDetails.getD().navigationLinks.applicationUrls != null && !PolarisApp.homeSummaryDetails.getD().navigationLinks.applicationUrls.isEmpty() ) {
			appUrls = PolarisApp.homeSummaryDetails.getD().navigationLinks.applicationUrls;
		}
		if ( appUrls != null ) {
			for ( HomeSummaryDetails.ApplicationUrl appUrl : appUrls ) {
				if ( "psa-ui".equals( appUrl.id ) ) {
					return appUrl.url;
				}
			}
		}

		return null;
	}
}
