/*
 * Walks the settings XML once with a pull parser. It collects the trimmed text of each color
 * element in document order and hands the list to Constants after the document ends.
 */
package com.zallalin.aplication.template.parsers;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.helpers.Constants;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the crop background colours, the color elements of res/xml/settings.xml (hex without
 * '#'), into the Constants list "color".
 */
public class CropColorParser {

    private Context mContext;

    public CropColorParser(Context context) {
        mContext = context;
    }

    public void loadSettings() throws XmlPullParserException, IOException {
        XmlResourceParser parser = mContext.getResources().getXml(R.xml.settings);
        ArrayList<String> colors = new ArrayList<String>();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("color")) {
                // nextText moves the parser to the element's end tag, so next() continues after
                // it. A color with child elements makes nextText throw.
                colors.add(parser.nextText().trim());
            }
            event = parser.next();
        }
        parser.close();
        // Set only after the whole document is read; with no color elements the list is empty.
        Constants.getInstance().setListValue("color", colors);
    }
}
