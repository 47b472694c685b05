package com.fenveno.lovebirdsinstadp;

/**
 * The query that a downloadable-font request hands the fonts provider for one font family, in
 * the provider's key=value form: for example, "Lato" gives "name=Lato".
 */
public class FontQuery {
    private final String fontName;

    public FontQuery(String fontName) {
        this.fontName = fontName;
    }

    public String build() {
        return "name=" + fontName;
    }
}
