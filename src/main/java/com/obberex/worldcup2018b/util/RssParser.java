/*
 * Turns RSS XML text into Goal objects in a single forward pass of an XmlPullParser. An item is
 * created at its start tag, filled from its child elements, and added to the list only at its end
 * tag. Elements outside any item are skipped. Parse and read errors are printed, and the items
 * finished before the error are returned.
 */
package com.obberex.worldcup2018b.util;

import android.util.Xml;

import com.obberex.worldcup2018b.object.Goal;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the items of an RSS 2.0 feed. The image url comes from an item's enclosure,
 * media:content or media:thumbnail, whichever comes first; without one it is "".
 */
public class RssParser {

    public ArrayList<Goal> parseItems(String xml) {
        ArrayList<Goal> items = new ArrayList<Goal>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, getName keeps the prefix, so "media:content" and
            // "media:thumbnail" match as literal tag names.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xml));
            Goal item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName is null for text events; tag is only dereferenced after the event type
                // has been checked.
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (tag.equals("item")) {
                        item = new Goal();
                        // Starting at "" lets the image check below tell whether an image url has
                        // already been taken.
                        item.setImage("");
                    } else if (item == null) {
                        // Elements before the first item, such as the channel's own title and
                        // link, are ignored.
                        continue;
                    } else if (tag.equals("title")) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // which the loop's next() then moves past.
                        item.setTitle(parser.nextText());
                    } else if (tag.equals("link")) {
                        item.setLink(parser.nextText());
                    } else if (tag.equals("description")) {
                        item.setDescription(parser.nextText());
                    } else if (tag.equals("pubDate")) {
                        item.setPubDate(parser.nextText());
                    } else if ((tag.equals("enclosure") || tag.equals("media:content") || tag.equals("media:thumbnail"))
                            && item.getImage().isEmpty() && parser.getAttributeValue(null, "url") != null) {
                        item.setImage(parser.getAttributeValue(null, "url"));
                    }
                } else if (event == XmlPullParser.END_TAG && tag.equals("item") && item != null) {
                    items.add(item);
                    item = null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }
}
