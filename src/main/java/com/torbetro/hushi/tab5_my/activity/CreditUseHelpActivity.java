package com.torbetro.hushi.tab5_my.activity;

/**
 * The credits help of the older credits page (MyCreditsActivity): the same screen as
 * MyCreditUseHelpActivityNewByCZ, under the name that page starts.
 */
public class CreditUseHelpActivity extends MyCreditUseHelpActivityNewByCZ {
}
