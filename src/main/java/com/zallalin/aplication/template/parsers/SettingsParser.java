/*
 * Walks settings.xml once with a pull parser. Each value is stored in Constants when it is met.
 * Items between a list start tag and its end tag are gathered and handed over when that end tag
 * arrives.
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
 * Reads res/xml/settings.xml into Constants: each value element becomes getValue(name), each list
 * element becomes getListValue(name) holding the texts of its item elements.
 */
public class SettingsParser {

    private Context mContext;

    public SettingsParser(Context context) {
        mContext = context;
    }

    public void loadSettings() throws XmlPullParserException, IOException {
        XmlResourceParser parser = mContext.getResources().getXml(R.xml.settings);
        String listName = null;
        ArrayList<String> list = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.getName().equals("value")) {
                    // nextText consumes the element through its end tag, so value end tags never
                    // reach the END_TAG branch.
                    Constants.getInstance().setValue(parser.getAttributeValue(null, "name"), parser.nextText().trim());
                } else if (parser.getName().equals("list")) {
                    listName = parser.getAttributeValue(null, "name");
                    list = new ArrayList<String>();
                } else if (parser.getName().equals("item") && list != null) {
                    list.add(parser.nextText().trim());
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("list")) {
                Constants.getInstance().setListValue(listName, list);
                // Reset so items after the closed list are ignored until the next list starts.
                list = null;
            }
            event = parser.next();
        }
        parser.close();
    }
}
