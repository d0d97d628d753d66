/*
 * Maps genre ids to display names by array index. For example, genreNames[1] is the name of genre
 * 1. The array has 21 entries, so valid ids run from 1 to 20.
 */
package app.text;

/** Fixed tables of names. */
public final class StringTable {
    /** Genre names; the index is the genre id (0 is not a genre). The server uses the same ids. */
    public static final String[] genreNames = {
            "",
            "اکشن",
            "ماجراجویی",
            "انیمیشن",
            "کمدی",
            "جنایی",
            "مستند",
            "درام",
            "خانوادگی",
            "فانتزی",
            "تاریخی",
            "ترسناک",
            "موزیکال",
            "معمایی",
            "عاشقانه",
            "علمی تخیلی",
            "هیجان انگیز",
            "جنگی",
            "وسترن",
            "بیوگرافی",
            "ورزشی",
    };

    private StringTable() {
    }
}
