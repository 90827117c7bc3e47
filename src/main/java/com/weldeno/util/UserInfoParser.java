/*
 * Builds a SourceInfo from an XML stream by pulling events and filling userId, sourceId and
 * version from the UserID, SourceID and Version elements, matched case-sensitively by local name.
 * Parsing returns as soon as Version is read, so anything after it, even a later UserID, is
 * ignored. A malformed document ends parsing with whatever fields were set so far. An IOException,
 * or a NumberFormatException from non-numeric text, reaches the caller.
 */
package com.weldeno.util;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.weldeno.sdkinfo.SourceInfo;

/**
 * 解析xml工具类
 */
public class UserInfoParser {
    private static final String userIdTag = "UserID";
    private static final String sourceIdTag = "SourceID";
    private static final String versionTag = "Version";

    public static SourceInfo parse(InputStream in) throws IOException {
        SourceInfo info = new SourceInfo();
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();//获取事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) {//当到文档末尾时停止解析
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG://开始获取
                        if (info == null) {
                            info = new SourceInfo();
                        }
                        String name = parser.getName();//获取当前标签的名称
                        if (name.equals(userIdTag)) {
                            info.userId = Integer.valueOf(readText(parser));
                        } else if (name.equals(sourceIdTag)) {
                            info.sourceId = Integer.valueOf(readText(parser));
                        } else if (name.equals(versionTag)) {
                            info.version = Float.valueOf(readText(parser));
                            // For <UserID>12</UserID><SourceID>3</SourceID><Version>1.5</Version>
                            // the result holds 12, 3 and 1.5; if Version came first, the other two
                            // elements would never be read.
                            return info;//此处解析完，已经达到我的要求，所以直接提前结束解析节约时间
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();//循环进行解析
            }
        } catch (XmlPullParserException e) {
        }
        return info;
    }

    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        // nextText leaves the parser on the element's END_TAG; the check below only advances when
        // it is elsewhere, and the loop's next then moves past the end tag.
        String result = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }
}
