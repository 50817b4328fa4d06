package com.prilenix.biz;

public final class R {
	public static final class styleable {
		public static final int[] ActionBar = {
			0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
			0x7f010082, 0x7f010083
		};
		public static final int ActionBar_title = 0;
		public static final int ActionBar_type = 1;
		public static final int ActionBar_homeDrawable = 2;
		public static final int ActionBar_maxItems = 3;
		public static final int ActionBar_dividerDrawable = 4;
		public static final int ActionBar_dividerWidth = 5;
		public static final int[] Android = {
			0x01010095, 0x01010096, 0x01010097, 0x01010098,
			0x01010099, 0x0101009a, 0x0101009b
		};
		public static final int Android_android_textSize = 0;
		public static final int Android_android_typeface = 1;
		public static final int Android_android_textStyle = 2;
		public static final int Android_android_textColor = 3;
		public static final int Android_android_textColorHighlight = 4;
		public static final int Android_android_textColorHint = 5;
		public static final int Android_android_textColorLink = 6;
		public static final int[] AsyncImageView = {
			0x7f010049, 0x7f01004a, 0x7f01004b
		};
		public static final int AsyncImageView_defaultSrc = 0;
		public static final int AsyncImageView_url = 1;
		public static final int AsyncImageView_inDensity = 2;
		public static final int[] CirclePageIndicator = {
			0x010100c4, 0x010100d4, 0x7f010000, 0x7f010043,
			0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
			0x7f010050
		};
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int[] DescriptionItem = {  };
		public static final int[] DrawableItem = {
			0x7f010051
		};
		public static final int DrawableItem_drawable = 0;
		public static final int[] Emojicon = {
			0x7f010052, 0x7f010053, 0x7f010054
		};
		public static final int Emojicon_emojiconSize = 0;
		public static final int Emojicon_emojiconTextStart = 1;
		public static final int Emojicon_emojiconTextLength = 2;
		public static final int[] Item = {
			0x7f010055
		};
		public static final int Item_enabled = 0;
		public static final int[] LinePageIndicator = {
			0x010100d4, 0x7f010000, 0x7f010042, 0x7f010043,
			0x7f010044, 0x7f010056, 0x7f010057
		};
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_unselectedColor = 4;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int[] LongTextItem = {  };
		public static final int[] MenuDrawer = {
			0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
			0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
			0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063,
			0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067
		};
		public static final int MenuDrawer_mdContentBackground = 0;
		public static final int MenuDrawer_mdMenuBackground = 1;
		public static final int MenuDrawer_mdMenuSize = 2;
		public static final int MenuDrawer_mdActiveIndicator = 3;
		public static final int MenuDrawer_mdDropShadowEnabled = 4;
		public static final int MenuDrawer_mdDropShadowSize = 5;
		public static final int MenuDrawer_mdDropShadowColor = 6;
		public static final int MenuDrawer_mdDropShadow = 7;
		public static final int MenuDrawer_mdTouchBezelSize = 8;
		public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
		public static final int MenuDrawer_mdMaxAnimationDuration = 10;
		public static final int MenuDrawer_mdSlideDrawable = 11;
		public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
		public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
		public static final int MenuDrawer_mdDrawOverlay = 14;
		public static final int MenuDrawer_mdPosition = 15;
		public static final int[] PageIndicator = {
			0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b,
			0x7f01006c, 0x7f01006d
		};
		public static final int PageIndicator_dotCount = 0;
		public static final int PageIndicator_activeDot = 1;
		public static final int PageIndicator_dotDrawable = 2;
		public static final int PageIndicator_dotSpacing = 3;
		public static final int PageIndicator_gravity = 4;
		public static final int PageIndicator_dotType = 5;
		public static final int[] ProgressItem = {
			0x7f01006e
		};
		public static final int ProgressItem_isInProgress = 0;
		public static final int[] PullToRefresh = {
			0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
			0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076,
			0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a,
			0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e,
			0x7f01007f, 0x7f010080, 0x7f010081
		};
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int[] SegmentedBar = {
			0x7f010082, 0x7f010083
		};
		public static final int SegmentedBar_dividerDrawable = 0;
		public static final int SegmentedBar_dividerWidth = 1;
		public static final int[] SegmentedHost = {
			0x7f010084, 0x7f010085
		};
		public static final int SegmentedHost_segmentedBar = 0;
		public static final int SegmentedHost_segmentedContentView = 1;
		public static final int[] SeparatorItem = {  };
		public static final int[] SubtextItem = {
			0x7f010086
		};
		public static final int SubtextItem_subtext = 0;
		public static final int[] SubtitleItem = {
			0x7f010087
		};
		public static final int SubtitleItem_subtitle = 0;
		public static final int[] Switch = {
			0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b,
			0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f
		};
		public static final int Switch_asb_thumb = 0;
		public static final int Switch_asb_track = 1;
		public static final int Switch_asb_textOn = 2;
		public static final int Switch_asb_textOff = 3;
		public static final int Switch_asb_thumbTextPadding = 4;
		public static final int Switch_asb_switchTextAppearance = 5;
		public static final int Switch_asb_switchMinWidth = 6;
		public static final int Switch_asb_switchPadding = 7;
		public static final int[] SwitchBackportTheme = {
			0x7f010090, 0x7f010091
		};
		public static final int SwitchBackportTheme_asb_switchStyle = 0;
		public static final int SwitchBackportTheme_asb_switchPreferenceStyle = 1;
		public static final int[] SwitchPreference = {
			0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095,
			0x7f010096
		};
		public static final int SwitchPreference_asb_summaryOn = 0;
		public static final int SwitchPreference_asb_summaryOff = 1;
		public static final int SwitchPreference_asb_switchTextOn = 2;
		public static final int SwitchPreference_asb_switchTextOff = 3;
		public static final int SwitchPreference_asb_disableDependentsState = 4;
		public static final int[] TextItem = {
			0x7f010097
		};
		public static final int TextItem_text = 0;
		public static final int[] ThumbnailItem = {
			0x7f010098, 0x7f010099
		};
		public static final int ThumbnailItem_thumbnail = 0;
		public static final int ThumbnailItem_thumbnailURL = 1;
		public static final int[] TitlePageIndicator = {
			0x01010095, 0x01010098, 0x010100d4, 0x7f010042,
			0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d,
			0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1,
			0x7f0100a2, 0x7f0100a3, 0x7f0100a4
		};
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_selectedColor = 3;
		public static final int TitlePageIndicator_clipPadding = 4;
		public static final int TitlePageIndicator_footerColor = 5;
		public static final int TitlePageIndicator_footerLineHeight = 6;
		public static final int TitlePageIndicator_footerIndicatorStyle = 7;
		public static final int TitlePageIndicator_footerIndicatorHeight = 8;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static final int TitlePageIndicator_footerPadding = 10;
		public static final int TitlePageIndicator_linePosition = 11;
		public static final int TitlePageIndicator_selectedBold = 12;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;
		public static final int[] UdeskTitleBar = {
			0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
			0x7f0100a9
		};
		public static final int UdeskTitleBar_titleBarTitle = 0;
		public static final int UdeskTitleBar_titleBarRightText = 1;
		public static final int UdeskTitleBar_titleBarLeftText = 2;
		public static final int UdeskTitleBar_titleBarLeftImage = 3;
		public static final int UdeskTitleBar_titleBarBackground = 4;
		public static final int[] UnderlinePageIndicator = {
			0x010100d4, 0x7f010042, 0x7f0100aa, 0x7f0100ab,
			0x7f0100ac
		};
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int[] ViewPagerIndicator = {
			0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0,
			0x7f0100b1, 0x7f0100b2
		};
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}
	public static final class style {
		public static final int AlertDialog = 0x7f080003;
		public static final int AnimBottom = 0x7f080004;
		public static final int AnimFade = 0x7f080005;
		public static final int AnimFade2 = 0x7f080006;
		public static final int AnimHead = 0x7f080007;
		public static final int AnimTop = 0x7f080008;
		public static final int AnimTop2 = 0x7f080009;
		public static final int Anim_style = 0x7f08000a;
		public static final int Anim_style2 = 0x7f080000;
		public static final int AppTheme = 0x7f08000b;
		public static final int Bubble_TextAppearance_Dark = 0x7f08000c;
		public static final int Bubble_TextAppearance_Light = 0x7f08000d;
		public static final int ClusterIcon_TextAppearance = 0x7f08000e;
		public static final int CustomCirclePageIndicator = 0x7f08000f;
		public static final int CustomLinePageIndicator = 0x7f080010;
		public static final int CustomTabPageIndicator = 0x7f080011;
		public static final int CustomTitlePageIndicator = 0x7f080012;
		public static final int CustomUnderlinePageIndicator = 0x7f080013;
		public static final int Dialog = 0x7f080014;
		public static final int Dialog2 = 0x7f080015;
		public static final int DialogText = 0x7f080016;
		public static final int DialogText_Title = 0x7f080017;
		public static final int Dialog_Fullscreen = 0x7f080018;
		public static final int GreenDroid = 0x7f080019;
		public static final int GreenDroid_Animation = 0x7f08001a;
		public static final int GreenDroid_Animation_PopDown = 0x7f08001b;
		public static final int GreenDroid_Animation_PopDown_Center = 0x7f08001c;
		public static final int GreenDroid_Animation_PopDown_Left = 0x7f08001d;
		public static final int GreenDroid_Animation_PopDown_Right = 0x7f08001e;
		public static final int GreenDroid_Animation_PopUp = 0x7f08001f;
		public static final int GreenDroid_Animation_PopUp_Center = 0x7f080020;
		public static final int GreenDroid_Animation_PopUp_Left = 0x7f080021;
		public static final int GreenDroid_Animation_PopUp_Right = 0x7f080022;
		public static final int GreenDroid_Widget = 0x7f080023;
		public static final int GreenDroid_Widget_ActionBar = 0x7f080024;
		public static final int GreenDroid_Widget_ActionBar_Dashboard = 0x7f080025;
		public static final int GreenDroid_Widget_ActionBar_Empty = 0x7f080026;
		public static final int GreenDroid_Widget_ActionBar_Item = 0x7f080027;
		public static final int GreenDroid_Widget_ActionBar_Search = 0x7f080028;
		public static final int GreenDroid_Widget_ActionBar_Title = 0x7f080029;
		public static final int GreenDroid_Widget_ItemView = 0x7f08002a;
		public static final int GreenDroid_Widget_ItemView_DescriptionItemView = 0x7f08002b;
		public static final int GreenDroid_Widget_ItemView_DrawableItemView = 0x7f08002c;
		public static final int GreenDroid_Widget_ItemView_DrawableItemView_Drawable = 0x7f08002d;
		public static final int GreenDroid_Widget_ItemView_DrawableItemView_Text = 0x7f08002e;
		public static final int GreenDroid_Widget_ItemView_LongTextItemView = 0x7f08002f;
		public static final int GreenDroid_Widget_ItemView_ProgressItemView = 0x7f080030;
		public static final int GreenDroid_Widget_ItemView_ProgressItemView_ProgressBar = 0x7f080031;
		public static final int GreenDroid_Widget_ItemView_ProgressItemView_Text = 0x7f080032;
		public static final int GreenDroid_Widget_ItemView_SeparatorItemView = 0x7f080033;
		public static final int GreenDroid_Widget_ItemView_SubtextItemView = 0x7f080034;
		public static final int GreenDroid_Widget_ItemView_SubtextItemView_Subtext = 0x7f080035;
		public static final int GreenDroid_Widget_ItemView_SubtextItemView_Text = 0x7f080036;
		public static final int GreenDroid_Widget_ItemView_SubtitleItemView = 0x7f080037;
		public static final int GreenDroid_Widget_ItemView_SubtitleItemView_Subtitle = 0x7f080038;
		public static final int GreenDroid_Widget_ItemView_SubtitleItemView_Text = 0x7f080039;
		public static final int GreenDroid_Widget_ItemView_TextItemView = 0x7f08003a;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView = 0x7f08003b;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Subtitle = 0x7f08003c;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Text = 0x7f08003d;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Thumbnail = 0x7f08003e;
		public static final int GreenDroid_Widget_PageIndicator = 0x7f08003f;
		public static final int GreenDroid_Widget_QuickAction = 0x7f080040;
		public static final int GreenDroid_Widget_QuickAction_Bar = 0x7f080041;
		public static final int GreenDroid_Widget_QuickAction_Bar_Item = 0x7f080042;
		public static final int GreenDroid_Widget_QuickAction_Grid = 0x7f080043;
		public static final int GreenDroid_Widget_QuickAction_Grid_Item = 0x7f080044;
		public static final int GreenDroid_Widget_QuickAction_Item = 0x7f080045;
		public static final int GreenDroid_Widget_SegmentedBar = 0x7f080046;
		public static final int GreenDroid_Widget_SegmentedHost = 0x7f080047;
		public static final int GreenDroid_Widget_TabIndicator = 0x7f080048;
		public static final int HeadScale = 0x7f080049;
		public static final int MenuDrawer = 0x7f08004a;
		public static final int MenuDrawerStyle = 0x7f08004e;
		public static final int MenuDrawerStyle_Bottom = 0x7f08004f;
		public static final int MenuDrawerStyle_Right = 0x7f080050;
		public static final int MenuDrawerStyle_Top = 0x7f080051;
		public static final int MenuDrawer_Widget = 0x7f08004b;
		public static final int MenuDrawer_Widget_Category = 0x7f08004c;
		public static final int MenuDrawer_Widget_Title = 0x7f08004d;
		public static final int MyAlertDialog = 0x7f080052;
		public static final int MyDialogStyle = 0x7f080053;
		public static final int MyDialogStyleBottom = 0x7f080054;
		public static final int MyDialogStyleTop = 0x7f080055;
		public static final int NavPage = 0x7f080056;
		public static final int RadioButton_Style = 0x7f080057;
		public static final int Samples = 0x7f080058;
		public static final int Samples_Category = 0x7f080059;
		public static final int SeparatorItemView = 0x7f08005a;
		public static final int StyledIndicators = 0x7f08005b;
		public static final int TextAppearance = 0x7f08005c;
		public static final int TextAppearanceLarge = 0x7f080063;
		public static final int TextAppearance_Large = 0x7f08005d;
		public static final int TextAppearance_Medium = 0x7f08005e;
		public static final int TextAppearance_Separator = 0x7f08005f;
		public static final int TextAppearance_Small = 0x7f080060;
		public static final int TextAppearance_TabIndicator = 0x7f080061;
		public static final int TextAppearance_TabPageIndicator = 0x7f080062;
		public static final int Theme_GDCatalog = 0x7f080064;
		public static final int Theme_GDCatalog_TweakedItems = 0x7f080065;
		public static final int Theme_GreenDroid = 0x7f080066;
		public static final int Theme_GreenDroid_Light = 0x7f080067;
		public static final int Theme_GreenDroid_Light_NoTitleBar = 0x7f080068;
		public static final int Theme_GreenDroid_NoTitleBar = 0x7f080069;
		public static final int Theme_PageIndicatorDefaults = 0x7f08006a;
		public static final int TransparentDialog = 0x7f08006b;
		public static final int Udesk_Theme = 0x7f08006c;
		public static final int Widget = 0x7f08006d;
		public static final int Widget_IconPageIndicator = 0x7f08006e;
		public static final int Widget_MenuDrawer = 0x7f08006f;
		public static final int Widget_TabPageIndicator = 0x7f080070;
		public static final int action_sheet_no_animation = 0x7f080071;
		public static final int bottom_bar_layout_style = 0x7f080072;
		public static final int bottom_line_edit_text_style = 0x7f080073;
		public static final int chat_content_date_style = 0x7f080074;
		public static final int chat_text_date_style = 0x7f080075;
		public static final int chat_text_name_style = 0x7f080076;
		public static final int contact_detail_layout_style = 0x7f080077;
		public static final int create_group_no_translate = 0x7f080078;
		public static final int devide_line_eee = 0x7f080079;
		public static final int empty_text_content_style = 0x7f08007a;
		public static final int horizontal_slide = 0x7f080001;
		public static final int manage_order_dialog = 0x7f08007b;
		public static final int mentor_apply_edittext_style = 0x7f08007c;
		public static final int mentor_apply_text_content_style = 0x7f08007d;
		public static final int mentor_apply_text_title_style = 0x7f08007e;
		public static final int new_circle_progress = 0x7f08007f;
		public static final int nornal_style = 0x7f080002;
		public static final int popupAnimation = 0x7f080080;
		public static final int process_detail_subtitle_text_style = 0x7f080081;
		public static final int process_detail_text_style = 0x7f080082;
		public static final int progress_style = 0x7f080083;
		public static final int roomRatingBar = 0x7f080084;
		public static final int sdw_79351b = 0x7f080085;
		public static final int sdw_white = 0x7f080086;
		public static final int serviceRatingBar = 0x7f080087;
		public static final int text_15_666666_sdw = 0x7f080088;
		public static final int text_15_ffffff_sdw = 0x7f080089;
		public static final int text_16_666666 = 0x7f08008a;
		public static final int text_18_ffffff = 0x7f08008b;
		public static final int transcutestyle = 0x7f08008c;
		public static final int udesk_dialog = 0x7f08008d;
		public static final int udesk_navi_button_text_style = 0x7f08008e;
		public static final int udesk_titlebar_button_text_style = 0x7f08008f;
	}	public static final class string {
		public static final int BUILD_TIME = 0x7f060073;
		public static final int DROPDOWN_APP_BUSINESS_URL = 0x7f060074;
		public static final int DROPDOWN_APP_CUSTOMER_URL = 0x7f060075;
		public static final int EASEMOB_APPKEY = 0x7f060076;
		public static final int HOST = 0x7f060077;
		public static final int IMAGE_HOST = 0x7f060078;
		public static final int PAY_NOTIFY = 0x7f060079;
		public static final int PAY_SERVER = 0x7f06007a;
		public static final int PUSH_APPID = 0x7f06007b;
		public static final int PUSH_APPKEY = 0x7f06007c;
		public static final int PUSH_APPSECRET = 0x7f06007d;
		public static final int SCM_NUMBER = 0x7f06007e;
		public static final int UDESK_DOMAIN = 0x7f06007f;
		public static final int UDESK_SECRETKEY = 0x7f060080;
		public static final int UMENG_APPKEY = 0x7f060081;
		public static final int UMENG_CHANNEL = 0x7f060082;
		public static final int UMAppUpdate = 0x7f060055;
		public static final int UMBreak_Network = 0x7f060056;
		public static final int UMDialog_InstallAPK = 0x7f060057;
		public static final int UMGprsCondition = 0x7f060058;
		public static final int UMIgnore = 0x7f060059;
		public static final int UMNewVersion = 0x7f06005a;
		public static final int UMNotNow = 0x7f06005b;
		public static final int UMTargetSize = 0x7f06005c;
		public static final int UMToast_IsUpdating = 0x7f06005d;
		public static final int UMUpdateCheck = 0x7f060083;
		public static final int UMUpdateContent = 0x7f06005e;
		public static final int UMUpdateNow = 0x7f06005f;
		public static final int UMUpdateSize = 0x7f060060;
		public static final int UMUpdateTitle = 0x7f060061;
		public static final int UPLOAD_HOST = 0x7f060084;
		public static final int about = 0x7f060085;
		public static final int about_content = 0x7f060086;
		public static final int account_activity = 0x7f060087;
		public static final int account_adress = 0x7f060088;
		public static final int account_avator = 0x7f060089;
	}
}
