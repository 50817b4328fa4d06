package com.prilenix.biz;

public final class R {
    public static final class bool {
        public static final int default_circle_indicator_centered     = 0x7f090000;
        public static final int default_circle_indicator_snap         = 0x7f090001;
        public static final int default_line_indicator_centered       = 0x7f090002;
        public static final int default_title_indicator_selected_bold = 0x7f090003;
        public static final int default_underline_indicator_fades     = 0x7f090004;
    }

    public static final class anim {
        public static final int actionsheet_bg_in        = 0x7f040000;
        public static final int actionsheet_bg_out       = 0x7f040001;
        public static final int actionsheet_in           = 0x7f040002;
        public static final int actionsheet_out          = 0x7f040003;
        public static final int create_group_popu_into   = 0x7f040004;
        public static final int create_group_popu_out    = 0x7f040005;
        public static final int fade_in                  = 0x7f040006;
        public static final int fade_out                 = 0x7f040007;
        public static final int gd_grow_from_bottom      = 0x7f040008;
        public static final int gd_grow_from_bottomleft_to_topright = 0x7f040009;
        public static final int gd_grow_from_bottomright_to_topleft = 0x7f04000a;
        public static final int gd_grow_from_top         = 0x7f04000b;
        public static final int gd_grow_from_topleft_to_bottomright = 0x7f04000c;
        public static final int gd_grow_from_topright_to_bottomleft = 0x7f04000d;
        public static final int gd_rack                  = 0x7f04000e;
        public static final int gd_shrink_from_bottom    = 0x7f04000f;
        public static final int gd_shrink_from_bottomleft_to_topright = 0x7f040010;
        public static final int gd_shrink_from_bottomright_to_topleft = 0x7f040011;
        public static final int gd_shrink_from_top       = 0x7f040012;
        public static final int gd_shrink_from_topleft_to_bottomright = 0x7f040013;
        public static final int gd_shrink_from_topright_to_bottomleft = 0x7f040014;
        public static final int head_in                  = 0x7f040015;
        public static final int head_out                 = 0x7f040016;
        public static final int hold                     = 0x7f040017;
        public static final int push_bottom_in           = 0x7f040018;
        public static final int push_bottom_out          = 0x7f040019;
        public static final int push_top_in              = 0x7f04001a;
        public static final int push_top_in2             = 0x7f04001b;
        public static final int push_top_out             = 0x7f04001c;
        public static final int push_top_out2            = 0x7f04001d;
        public static final int share_change_in          = 0x7f04001e;
        public static final int share_change_out         = 0x7f04001f;
        public static final int slide_in_from_bottom     = 0x7f040020;
        public static final int slide_in_from_left       = 0x7f040021;
        public static final int slide_in_from_right      = 0x7f040022;
        public static final int slide_in_from_top        = 0x7f040023;
        public static final int slide_out_to_bottom      = 0x7f040024;
        public static final int slide_out_to_left        = 0x7f040025;
        public static final int slide_out_to_right       = 0x7f040026;
        public static final int slide_out_to_top         = 0x7f040027;
        public static final int vg_group_into            = 0x7f040028;
        public static final int vg_group_out             = 0x7f040029;
    }

    public static final class attr {
        public static final int activeDot           = 0x7f010069;
        public static final int dotCount            = 0x7f010068;
        public static final int dotDrawable         = 0x7f01006a;
        public static final int dotSpacing          = 0x7f01006b;
        public static final int gravity             = 0x7f01006c;
        public static final int dotType             = 0x7f01006d;
        public static final int isInProgress        = 0x7f01006e;

        public static final int vpiCirclePageIndicatorStyle        = 0x7f0100ad;
        public static final int vpiIconPageIndicatorStyle          = 0x7f0100ae;
        public static final int vpiLinePageIndicatorStyle          = 0x7f0100af;
        public static final int vpiTitlePageIndicatorStyle         = 0x7f0100b0;
        public static final int vpiTabPageIndicatorStyle           = 0x7f0100b1;
        public static final int vpiUnderlinePageIndicatorStyle     = 0x7f0100b2;

        public static final int asb_disableDependentsState = 0x7f010096;
        public static final int asb_summaryOff      = 0x7f010093;
        public static final int asb_summaryOn       = 0x7f010092;
        public static final int asb_switchMinWidth  = 0x7f01008e;
        public static final int asb_switchPadding   = 0x7f01008f;
        public static final int asb_switchPreferenceStyle = 0x7f010091;
        public static final int asb_switchStyle     = 0x7f010090;
        public static final int asb_switchTextAppearance = 0x7f01008d;
        public static final int asb_switchTextOff   = 0x7f010095;
        public static final int asb_switchTextOn    = 0x7f010094;
        public static final int asb_textOff         = 0x7f01008b;
        public static final int asb_textOn          = 0x7f01008a;
        public static final int asb_thumb           = 0x7f010088;
        public static final int asb_thumbTextPadding = 0x7f01008c;
        public static final int asb_track           = 0x7f010089;

        public static final int centered           = 0x7f010000;
        public static final int gdActionBarApplicationDrawable = 0x7f010001;
        public static final int gdActionBarBackground = 0x7f010002;
        public static final int gdActionBarDividerDrawable = 0x7f010003;
        public static final int gdActionBarDividerStyle = 0x7f010004;
        public static final int gdActionBarDividerWidth = 0x7f010005;
        public static final int gdActionBarHomeDrawable = 0x7f010006;
        public static final int gdActionBarItemBackground = 0x7f010007;
        public static final int gdActionBarItemColorAlt = 0x7f010008;
        public static final int gdActionBarItemColorNormal = 0x7f010009;
        public static final int gdActionBarItemStyle = 0x7f01000a;
        public static final int gdActionBarMaxItems = 0x7f01000b;
        public static final int gdActionBarStyle   = 0x7f01000c;
        public static final int gdActionBarTitleColor = 0x7f01000d;
        public static final int gdActionBarTitleStyle = 0x7f01000e;
        public static final int gdDescriptionItemViewStyle = 0x7f01000f;
        public static final int gdDrawableHeight   = 0x7f010010;
        public static final int gdDrawableItemViewStyle = 0x7f010011;
        public static final int gdDrawableItemViewStyleDrawable = 0x7f010012;
        public static final int gdDrawableItemViewStyleText = 0x7f010013;
        public static final int gdDrawableMargin   = 0x7f010014;
        public static final int gdDrawableWidth    = 0x7f010015;
        public static final int gdItemViewPreferredHalfHeight = 0x7f010016;
        public static final int gdItemViewPreferredHeight = 0x7f010017;
        public static final int gdItemViewPreferredPaddingLeft = 0x7f010018;
        public static final int gdLongTextItemViewStyle = 0x7f010019;
        public static final int gdPageIndicatorStyle = 0x7f01001a;
        public static final int gdProgressBarHeight = 0x7f01001b;
        public static final int gdProgressBarMargin = 0x7f01001c;
        public static final int gdProgressBarWidth = 0x7f01001d;
        public static final int gdProgressItemViewStyle = 0x7f01001e;
        public static final int gdProgressItemViewStyleProgressBar = 0x7f01001f;
        public static final int gdProgressItemViewStyleText = 0x7f010020;
        public static final int gdQuickActionBarItemStyle = 0x7f010021;
        public static final int gdQuickActionBarStyle = 0x7f010022;
        public static final int gdQuickActionGridItemStyle = 0x7f010023;
        public static final int gdQuickActionGridStyle = 0x7f010024;
        public static final int gdSegmentBackground = 0x7f010025;
        public static final int gdSegmentCheckmark = 0x7f010026;
        public static final int gdSegmentTextColor = 0x7f010027;
        public static final int gdSegmentTextSize  = 0x7f010028;
        public static final int gdSegmentedBarStyle = 0x7f010029;
        public static final int gdSegmentedHostStyle = 0x7f01002a;
        public static final int gdSeparatorItemViewPreferredHeight = 0x7f01002b;
        public static final int gdSeparatorItemViewStyle = 0x7f01002c;
        public static final int gdSubtextItemViewStyle = 0x7f01002d;
        public static final int gdSubtextItemViewStyleSubtext = 0x7f01002e;
        public static final int gdSubtextItemViewStyleText = 0x7f01002f;
        public static final int gdSubtitleItemViewStyle = 0x7f010030;
        public static final int gdSubtitleItemViewStyleSubtitle = 0x7f010031;
        public static final int gdSubtitleItemViewStyleText = 0x7f010032;
        public static final int gdTabIndicatorBackground = 0x7f010033;
        public static final int gdTabIndicatorHeight = 0x7f010034;
        public static final int gdTabIndicatorStyle = 0x7f010035;
        public static final int gdTabIndicatorTextAppearance = 0x7f010036;
        public static final int gdTextAppearance   = 0x7f010037;
        public static final int gdTextAppearanceLarge = 0x7f010038;
        public static final int gdTextAppearanceMedium = 0x7f010039;
        public static final int gdTextAppearanceSeparator = 0x7f01003a;
        public static final int gdTextAppearanceSmall = 0x7f01003b;
        public static final int gdTextItemViewStyle = 0x7f01003c;
        public static final int gdThumbnailItemViewStyle = 0x7f01003d;
        public static final int gdThumbnailItemViewStyleSubtitle = 0x7f01003e;
        public static final int gdThumbnailItemViewStyleText = 0x7f01003f;
        public static final int gdThumbnailItemViewStyleThumbnail = 0x7f010040;
        public static final int menuDrawerStyle    = 0x7f010041;

        public static final int emojiconSize       = 0x7f010052;
        public static final int emojiconTextStart  = 0x7f010053;
        public static final int emojiconTextLength = 0x7f010054;
        public static final int enabled            = 0x7f010055;
        public static final int gapWidth           = 0x7f010057;
        public static final int lineWidth          = 0x7f010056;

        public static final int mdActiveIndicator  = 0x7f01005b;
        public static final int mdAllowIndicatorAnimation = 0x7f010061;
        public static final int mdContentBackground = 0x7f010058;
        public static final int mdMenuBackground   = 0x7f010059;
        public static final int mdMenuSize         = 0x7f01005a;
        public static final int mdDropShadowEnabled = 0x7f01005c;
        public static final int mdDropShadowSize   = 0x7f01005d;
        public static final int mdDropShadowColor  = 0x7f01005e;
        public static final int mdDropShadow       = 0x7f01005f;
        public static final int mdTouchBezelSize   = 0x7f010060;
        public static final int mdMaxAnimationDuration = 0x7f010062;
        public static final int mdSlideDrawable    = 0x7f010063;
        public static final int mdDrawerOpenUpContentDescription = 0x7f010064;
        public static final int mdDrawerClosedUpContentDescription = 0x7f010065;
        public static final int mdDrawOverlay      = 0x7f010066;
        public static final int mdPosition         = 0x7f010067;

        public static final int drawable           = 0x7f010051;

        public static final int pageColor          = 0x7f01004d;
        public static final int radius             = 0x7f01004e;
        public static final int snap               = 0x7f01004f;

        public static final int strokeColor        = 0x7f010050;
        public static final int strokeWidth        = 0x7f010043;

        public static final int ptrAdapterViewBackground  = 0x7f01007f;
        public static final int ptrAnimationStyle         = 0x7f01007b;
        public static final int ptrDrawable               = 0x7f010075;
        public static final int ptrDrawableBottom         = 0x7f010081;
        public static final int ptrDrawableEnd            = 0x7f010077;
        public static final int ptrDrawableStart          = 0x7f010076;
        public static final int ptrDrawableTop            = 0x7f010080;
        public static final int ptrHeaderBackground       = 0x7f010070;
        public static final int ptrHeaderSubTextColor     = 0x7f010072;
        public static final int ptrHeaderTextAppearance   = 0x7f010079;
        public static final int ptrHeaderTextColor        = 0x7f010071;
        public static final int ptrListViewExtrasEnabled  = 0x7f01007d;
        public static final int ptrMode                   = 0x7f010073;
        public static final int ptrOverScroll             = 0x7f010078;
        public static final int ptrRefreshableViewBackground = 0x7f01006f;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01007e;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01007c;
        public static final int ptrShowIndicator          = 0x7f010074;
        public static final int ptrSubHeaderTextAppearance = 0x7f01007a;

        public static final int selectedColor      = 0x7f010042;
        public static final int unselectedColor    = 0x7f010044;
        public static final int title              = 0x7f010045;
        public static final int type               = 0x7f010046;
        public static final int homeDrawable       = 0x7f010047;
        public static final int maxItems           = 0x7f010048;
        public static final int defaultSrc         = 0x7f010049;
        public static final int url                = 0x7f01004a;
        public static final int inDensity          = 0x7f01004b;
        public static final int fillColor          = 0x7f01004c;

        public static final int dividerDrawable    = 0x7f010082;
        public static final int dividerWidth       = 0x7f010083;
        public static final int segmentedBar       = 0x7f010084;
        public static final int segmentedContentView = 0x7f010085;
        public static final int subtext            = 0x7f010086;
        public static final int subtitle           = 0x7f010087;

        public static final int text               = 0x7f010097;
        public static final int thumbnail          = 0x7f010098;
        public static final int thumbnailURL       = 0x7f010099;

        public static final int clipPadding        = 0x7f01009a;
        public static final int footerColor        = 0x7f01009b;
        public static final int footerLineHeight   = 0x7f01009c;
        public static final int footerIndicatorStyle = 0x7f01009d;
        public static final int footerIndicatorHeight = 0x7f01009e;
        public static final int footerIndicatorUnderlinePadding = 0x7f01009f;
        public static final int footerPadding      = 0x7f0100a0;
        public static final int linePosition       = 0x7f0100a1;
        public static final int selectedBold       = 0x7f0100a2;
        public static final int titlePadding       = 0x7f0100a3;
        public static final int topPadding         = 0x7f0100a4;

        public static final int titleBarTitle      = 0x7f0100a5;
        public static final int titleBarRightText  = 0x7f0100a6;
        public static final int titleBarLeftText   = 0x7f0100a7;
        public static final int titleBarLeftImage  = 0x7f0100a8;
        public static final int titleBarBackground = 0x7f0100a9;

        public static final int fades              = 0x7f0100aa;
        public static final int fadeDelay          = 0x7f0100ab;
        public static final int fadeLength         = 0x7f0100ac;
    }
}
