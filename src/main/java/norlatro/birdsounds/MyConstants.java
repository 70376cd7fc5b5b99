/*
 * Holds the fixed data the screens share: the bird names that drive the cards and resource
 * lookups, the class names used to open screens, the header text and the preferences file name.
 */
package norlatro.birdsounds;

public class MyConstants {

	static String[] dashboard_items = {"my_first_flashcards", "nurseryrhymes", "nurseryrhymes2", "animalsabc", "picturebook", "more_apps"};
	/**
	 * Each name is shown on its card and, lower-cased, selects the birds_, v_birds_ and s_birds_
	 * resources. The list ends with a repeat of its first name, which MainActivity drops when
	 * shuffling.
	 */
	static String[] birds_pics = {"Albatross", "Anhinga", "Bat", "Beeeater", "Blackbird", "Bluejay", "Canary", "Cardinal",
	"Chaffinch", "Crane", "Crow", "Dove", "Duck", "Eagle", "Finch", "Flamingo", "Geese", "Goldfinch", "Goose", "Grosbeak", "Hawk", "Hen", "Heron",
	"Hoopoe", "Hornedowl", "Hummingbird", "Ibis", "Kingfisher", "Kiwi", "Kookaburra", "Loon", "Myna", "Nightingale", "Ostrich", "Owl", "Parrot",
	"Peacock", "Pelican", "Penguin", "Quail", "Robin", "Rooster", "Seagull", "Secretarybird", "Sedgewarbler", "Sparrow", "Swan", "Turkey", "Vulture",
	"Waxwing", "Woodpecker", "Albatross"};
	/**
	 * This is the last index, 51 for the 52 names, and MainActivity rebuilds the pager when that
	 * card is selected.
	 */
	public static final int MAX_CARDS = birds_pics.length -1;
	
	/**
	 * These are loaded with Class.forName, so they must match the real class names. MainActivity
	 * also uses the settings one as an Intent action, and Settings the dashboard one.
	 */
	public static final String CLASS_MAINACTIVITY = "norlatro.birdsounds.MainActivity";
	public static final String CLASS_DASHBOARDACTIVITY = "norlatro.birdsounds.Dashboard";
	public static final String CLASS_SETTINGSACTIVITY = "norlatro.birdsounds.Settings";
	public static final String CLASS_MOREAPPSACTIVITY = "norlatro.birdsounds.MoreApps";

	public static final String APP_NAME = "norlatro.birdsounds";
	public static final String DEV_ID = "SampleStudio";
	public static final String APP_HEADER_TEXT = "Bird Sounds";
	/**
	 * Names the preferences file that MainActivity reads and writes.
	 */
	public static final String SP_KEY = "BirdSounds";
	
	public static final String ANIMALSABC = "norlatro.animalsabc";
}
