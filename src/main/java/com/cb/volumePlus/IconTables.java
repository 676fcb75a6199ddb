/*
 * Static tables of drawable and string resource IDs, arranged so that one color index picks the
 * matching variant across many icon sets. The six-entry tables follow the order blue, red, green,
 * violet, pink, orange. The eight-entry widget and percent tables put white and black before
 * orange. The same index therefore means a different color in the two families once it reaches 5:
 * index 5 is orange in seekbarIcons but white in p10Icons. dayNames gives the labels for schedule
 * day codes 0 to 9.
 */
package com.cb.volumePlus;

/**
 * Holds only static arrays and defines no instance state or methods.
 */
final class IconTables {
	/**
	 * Six color swatches in the shared six-color order; every six-entry table below lists its
	 * variants in this same order.
	 */
	public static final int[] colorIcons = new int[]{R.drawable.color_blue, R.drawable.color_red,
		R.drawable.color_green, R.drawable.color_violet, R.drawable.color_pink, R.drawable.color_orange};
	/**
	 * Color strings matching colorIcons one for one, each a hash followed by eight hex digits.
	 */
	private static String[] colorHexCodes = new String[]{"#FF00FFFF", "#FFFF6666", "#FF00FF00",
		"#FFDEC8FF", "#FFFFCCCC", "#FFFBB448"};
	/**
	 * The first slot is the unsuffixed gauge drawable, and the other five follow the colorIcons
	 * order from red onward.
	 */
	public static final int[] gaugeIcons = new int[]{R.drawable.gauge, R.drawable.gauge_red,
		R.drawable.gauge_green, R.drawable.gauge_violet, R.drawable.gauge_pink, R.drawable.gauge_orange};
	/**
	 * Seek bar artwork for each color, so seekbarIcons[i] pairs with colorIcons[i].
	 */
	public static final int[] seekbarIcons = new int[]{R.drawable.seekbar_blue, R.drawable.seekbar_red,
		R.drawable.seekbar_green, R.drawable.seekbar_violet, R.drawable.seekbar_pink, R.drawable.seekbar_orange};
	/**
	 * Mute artwork with one variant per color index, valid for indices 0 to 5.
	 */
	public static final int[] muteIcons = new int[]{R.drawable.mute_blue, R.drawable.mute_red,
		R.drawable.mute_green, R.drawable.mute_violet, R.drawable.mute_pink, R.drawable.mute_orange};
	/**
	 * Like gaugeIcons, slot 0 is the unsuffixed dial drawable and the rest carry a color suffix.
	 */
	public static final int[] dialIcons = new int[]{R.drawable.dial, R.drawable.dial_red,
		R.drawable.dial_green, R.drawable.dial_violet, R.drawable.dial_pink, R.drawable.dial_orange};
	/**
	 * silentIcons, vibeIcons and normIcons are three parallel six-color sets, so a single color
	 * index gives all three the same look.
	 */
	public static final int[] silentIcons = new int[]{R.drawable.silent_on, R.drawable.silent_on_red,
		R.drawable.silent_on_green, R.drawable.silent_on_violet, R.drawable.silent_on_pink, R.drawable.silent_on_orange};
	public static final int[] vibeIcons = new int[]{R.drawable.vibe_on, R.drawable.vibe_on_red, 
		R.drawable.vibe_on_green, R.drawable.vibe_on_violet, R.drawable.vibe_on_pink, R.drawable.vibe_on_orange};
	public static final int[] normIcons = new int[]{R.drawable.norm_on, R.drawable.norm_on_red, 
		R.drawable.norm_on_green, R.drawable.norm_on_violet, R.drawable.norm_on_pink, R.drawable.norm_on_orange};
	/**
	 * Six entries only, so an index of 6 or 7, which the eight-color widget tables accept, is out
	 * of range here.
	 */
	public static final int[] plgIcons = new int[]{R.drawable.plg_blue, R.drawable.plg_red,
		R.drawable.plg_green, R.drawable.plg_violet, R.drawable.plg_pink, R.drawable.plg_orange};
	/**
	 * mediaIcons through systemIcons each hold one six-color set, each starting with the
	 * unsuffixed _on drawable at index 0.
	 */
	public static final int[] mediaIcons = new int[]{R.drawable.media_on, R.drawable.media_on_red, 
		R.drawable.media_on_green, R.drawable.media_on_violet, R.drawable.media_on_pink, R.drawable.media_on_orange};
	public static final int[] ringIcons = new int[]{R.drawable.ring_on, R.drawable.ring_on_red, 
		R.drawable.ring_on_green, R.drawable.ring_on_violet, R.drawable.ring_on_pink, R.drawable.ring_on_orange};
	public static final int[] notiIcons = new int[]{R.drawable.noti_on, R.drawable.noti_on_red, 
		R.drawable.noti_on_green, R.drawable.noti_on_violet, R.drawable.noti_on_pink, R.drawable.noti_on_orange};
	public static final int[] incallIcons = new int[]{R.drawable.incall_on, R.drawable.incall_on_red, 
		R.drawable.incall_on_green, R.drawable.incall_on_violet, R.drawable.incall_on_pink, R.drawable.incall_on_orange};
	public static final int[] alarmIcons = new int[]{R.drawable.alarm_on, R.drawable.alarm_on_red, 
		R.drawable.alarm_on_green, R.drawable.alarm_on_violet, R.drawable.alarm_on_pink, R.drawable.alarm_on_orange};
	public static final int[] systemIcons = new int[]{R.drawable.system_on, R.drawable.system_on_red, 
		R.drawable.system_on_green, R.drawable.system_on_violet, R.drawable.system_on_pink, R.drawable.system_on_orange};
	/**
	 * Last of the six-color sets; an index from 0 to 5 is valid in every six-entry table.
	 */
	public static final int[] vibemodeIcons = new int[]{R.drawable.vibemode_on, R.drawable.vibemode_on_red, 
		R.drawable.vibemode_on_green, R.drawable.vibemode_on_violet, R.drawable.vibemode_on_pink, R.drawable.vibemode_on_orange};
	/**
	 * Zero length, so any index into it, including 0, throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] emptyIntArray = new int[]{};
	private static int[] emptyIdsA = new int[]{};
	private static int[] emptyIdsB = new int[]{};
	/**
	 * Widget normal-mode icons in the eight-color order blue, red, green, violet, pink, white,
	 * black, orange; the vibe and silent tables below match it slot for slot.
	 */
	public static final int[] widgetNormIcons = new int[]{R.drawable.widget_mode_norm_bl, R.drawable.widget_mode_norm_red, R.drawable.widget_mode_norm_grn, 
		R.drawable.widget_mode_norm_violet, R.drawable.widget_mode_norm_pink, R.drawable.widget_mode_norm_white, R.drawable.widget_mode_norm_black, R.drawable.widget_mode_norm_orange};
	/**
	 * Same eight-slot order as widgetNormIcons, so one widget color index picks matching art for
	 * all three modes.
	 */
	public static final int[] widgetVibeIcons = new int[]{R.drawable.widget_mode_vibe_bl, R.drawable.widget_mode_vibe_red, R.drawable.widget_mode_vibe_grn,
		R.drawable.widget_mode_vibe_violet, R.drawable.widget_mode_vibe_pink, R.drawable.widget_mode_vibe_white, R.drawable.widget_mode_vibe_black, R.drawable.widget_mode_vibe_orange};
	/**
	 * Completes the three parallel widget mode tables; index 7 gives the orange variant here.
	 */
	public static final int[] widgetSilentIcons = new int[]{R.drawable.widget_mode_silent_bl, R.drawable.widget_mode_silent_red, R.drawable.widget_mode_silent_grn,
		R.drawable.widget_mode_silent_violet, R.drawable.widget_mode_silent_pink, R.drawable.widget_mode_silent_white, R.drawable.widget_mode_silent_black, R.drawable.widget_mode_silent_orange};
	/**
	 * Only seven entries, stopping at black, so index 7 (orange in the other widget tables) is out
	 * of range here.
	 */
	private static int[] widgetPresetIcons = new int[]{R.drawable.widget_preset_bl, R.drawable.widget_preset_red, R.drawable.widget_preset_grn,
		R.drawable.widget_preset_violet, R.drawable.widget_preset_pink, R.drawable.widget_preset_white, R.drawable.widget_preset_black};
	/**
	 * p10Icons through p100Icons are ten tables, one for each multiple of ten in their names, and
	 * each uses the eight-color widget order.
	 */
	public static final int[] p10Icons = new int[]{R.drawable.p10, R.drawable.p10_red, R.drawable.p10_green, R.drawable.p10_violet,
		R.drawable.p10_pink, R.drawable.p10_white, R.drawable.p10_black, R.drawable.p10_orange};
	public static final int[] p20Icons = new int[]{R.drawable.p20, R.drawable.p20_red, R.drawable.p20_green, R.drawable.p20_violet,
		R.drawable.p20_pink, R.drawable.p20_white, R.drawable.p20_black, R.drawable.p20_orange};
	public static final int[] p30Icons = new int[]{R.drawable.p30, R.drawable.p30_red, R.drawable.p30_green, R.drawable.p30_violet,
		R.drawable.p30_pink, R.drawable.p30_white, R.drawable.p30_black, R.drawable.p30_orange};
	public static final int[] p40Icons = new int[]{R.drawable.p40, R.drawable.p40_red, R.drawable.p40_green, R.drawable.p40_violet,
		R.drawable.p40_pink, R.drawable.p40_white, R.drawable.p40_black, R.drawable.p40_orange};
	public static final int[] p50Icons = new int[]{R.drawable.p50, R.drawable.p50_red, R.drawable.p50_green, R.drawable.p50_violet,
		R.drawable.p50_pink, R.drawable.p50_white, R.drawable.p50_black, R.drawable.p50_orange};
	/**
	 * p60Icons to p90Icons have no dot counterparts below, unlike p10 to p50 and p100.
	 */
	public static final int[] p60Icons = new int[]{R.drawable.p60, R.drawable.p60_red, R.drawable.p60_green, R.drawable.p60_violet,
		R.drawable.p60_pink, R.drawable.p60_white, R.drawable.p60_black, R.drawable.p60_orange};
	public static final int[] p70Icons = new int[]{R.drawable.p70, R.drawable.p70_red, R.drawable.p70_green, R.drawable.p70_violet,
		R.drawable.p70_pink, R.drawable.p70_white, R.drawable.p70_black, R.drawable.p70_orange};
	public static final int[] p80Icons = new int[]{R.drawable.p80, R.drawable.p80_red, R.drawable.p80_green, R.drawable.p80_violet,
		R.drawable.p80_pink, R.drawable.p80_white, R.drawable.p80_black, R.drawable.p80_orange};
	public static final int[] p90Icons = new int[]{R.drawable.p90, R.drawable.p90_red, R.drawable.p90_green, R.drawable.p90_violet,
		R.drawable.p90_pink, R.drawable.p90_white, R.drawable.p90_black, R.drawable.p90_orange};
	public static final int[] p100Icons = new int[]{R.drawable.p100, R.drawable.p100_red, R.drawable.p100_green, R.drawable.p100_violet,
		R.drawable.p100_pink, R.drawable.p100_white, R.drawable.p100_black, R.drawable.p100_orange};
	/**
	 * Dot variants exist only for 10, 20, 30, 40, 50 and 100, each in the eight-color widget
	 * order.
	 */
	public static final int[] p10DotIcons = new int[]{R.drawable.p10_dot_blue, R.drawable.p10_dot_red, R.drawable.p10_dot_grn, R.drawable.p10_dot_violet,
		R.drawable.p10_dot_pink, R.drawable.p10_dot_white, R.drawable.p10_dot_black, R.drawable.p10_dot_orange};
	public static final int[] p20DotIcons = new int[]{R.drawable.p20_dot_blue, R.drawable.p20_dot_red, R.drawable.p20_dot_grn, R.drawable.p20_dot_violet,
		R.drawable.p20_dot_pink, R.drawable.p20_dot_white, R.drawable.p20_dot_black, R.drawable.p20_dot_orange};
	public static final int[] p30DotIcons = new int[]{R.drawable.p30_dot_blue, R.drawable.p30_dot_red, R.drawable.p30_dot_grn, R.drawable.p30_dot_violet,
		R.drawable.p30_dot_pink, R.drawable.p30_dot_white, R.drawable.p30_dot_black, R.drawable.p30_dot_orange};
	public static final int[] p40DotIcons = new int[]{R.drawable.p40_dot_blue, R.drawable.p40_dot_red, R.drawable.p40_dot_grn, R.drawable.p40_dot_violet,
		R.drawable.p40_dot_pink, R.drawable.p40_dot_white, R.drawable.p40_dot_black, R.drawable.p40_dot_orange};
	public static final int[] p50DotIcons = new int[]{R.drawable.p50_dot_blue, R.drawable.p50_dot_red, R.drawable.p50_dot_grn, R.drawable.p50_dot_violet,
		R.drawable.p50_dot_pink, R.drawable.p50_dot_white, R.drawable.p50_dot_black, R.drawable.p50_dot_orange};
	public static final int[] p100DotIcons = new int[]{R.drawable.p100_dot_blue, R.drawable.p100_dot_red, R.drawable.p100_dot_grn, R.drawable.p100_dot_violet,
		R.drawable.p100_dot_pink, R.drawable.p100_dot_white, R.drawable.p100_dot_black, R.drawable.p100_dot_orange};
	/**
	 * Day labels by code: indices 0 to 6 are mon to sun, and 7, 8 and 9 are weekday, weekend and
	 * everyday. This matches the day-set table in ScheduleListAdapter.highlightDays, where code 7
	 * becomes mask 7777711 (mon to fri) and code 8 becomes 1111177.
	 */
	public static final int[] dayNames = new int[]{R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat, R.string.sun,
		R.string.weekday, R.string.weekend, R.string.everyday};
}
