/*
 * Gathers the match-header text appearances and the help-overlay theme id from R.style as int
 * constants with the same names as in R.
 */
package com.cyvitia.core;

/**
 * Style and theme resource ids, as the generated R gives them.
 */
public final class StyleResources {
    /**
     * A style named here but missing from the resources stops the build, which keeps this list in
     * step with R.
     */
    public static final int
            AppTextAppearance_Match_HeaderEvent_Date = R.style.AppTextAppearance_Match_HeaderEvent_Date,
            AppTextAppearance_Match_HeaderEvent_EventLocation = R.style.AppTextAppearance_Match_HeaderEvent_EventLocation,
            AppTextAppearance_Match_HeaderEvent_EventName = R.style.AppTextAppearance_Match_HeaderEvent_EventName,
            AppTextAppearance_Match_HeaderEvent_MonthYear = R.style.AppTextAppearance_Match_HeaderEvent_MonthYear,
            Theme_CoreAppTheme_OverlayHelp = R.style.Theme_CoreAppTheme_OverlayHelp;
}
