/*
 * Gathers six text-appearance and dialog-theme style ids from the generated R class as int
 * constants, each named after its R.style field.
 */
package com.cyvitia.core;

/**
 * Style resource ids, as the generated R gives them.
 */
public final class StyleIds {
    /**
     * Every value comes straight from R.style, so renaming a style also means renaming its field
     * here.
     */
    public static final int
            AppTextAppearance_LeagueTable = R.style.AppTextAppearance_LeagueTable,
            AppTextAppearance_LeagueTable_Bold = R.style.AppTextAppearance_LeagueTable_Bold,
            AppTextAppearance_Medium = R.style.AppTextAppearance_Medium,
            AppTextAppearance_ScorePost_TimeUnit = R.style.AppTextAppearance_ScorePost_TimeUnit,
            AppTextAppearance_Small = R.style.AppTextAppearance_Small,
            Theme_CoreApplication_Dialog_Fullframe = R.style.Theme_CoreApplication_Dialog_Fullframe;
}
