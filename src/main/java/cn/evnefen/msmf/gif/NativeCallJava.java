/*
 * Holds, in static fields, the head placement data used to composite heads onto GIF frames, plus
 * filter, path and head-count tables. pullxml fills headNumber, scales and frames from an XML
 * stream: heads are numbered 0, 1, 2 in the order their Head elements close, and each head maps
 * frame numbers to Frame objects. The getters look entries up in these tables and return 0, -1 or
 * null when a table is null or has no such entry; setFrame replaces existing entries. The state is
 * shared by every caller in the process, so a new parse replaces what earlier callers saw.
 */
package cn.evnefen.msmf.gif;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 本地调用 调 java接口方法 用于C和java联调
 */
public class NativeCallJava {

    /**
     * 头像数目，取自 Video 节点
     */
    public static int headNumber;

    /**
     * 元素帧信息链表 <headNo,<frameNo, Frame>,...>
     */
    public static SparseArray<SparseArray<Frame>> frames;

    /**
     * 每个头像对应的缩放比例
     */
    public static List<Float> scales;

    /**
     * 生成过程中，头像每一帧对应的绝对目录
     */
    public static SparseArray<SparseArray<String>> frameHeadPaths;

    /**
     * 帧号对应的滤镜参数
     */
    public static SparseArray<String> filterMap;

    /**
     * 多脸提取，<帧号，头像数目>
     */
    public static SparseIntArray frameHeadNums;

    /**
     * Attributes are read by position, not by name. Video's first attribute is the head count,
     * Head's third is its scale, and Frame's five are frame number, scale, x, y and rotation, in
     * that order. Head must follow Video, which creates scales, and Frame must sit inside Head,
     * whose frameArray it is added to. A number that fails to parse throws out of the method.
     */
    public static void pullxml(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        // 定义一个指针，指向当前文档
        int eventType = parser.getEventType();
        // 定义一个指针，指向当前的 frame节点
        Frame frame = null;
        // 定义索引，用于headNo 的操作
        int index = -1;
        // Collects one head's frames; it is stored under the next head number when that Head
        // closes.
        SparseArray<Frame> frameArray = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                String name = parser.getName();
                if ("Video".equals(name)) {
                    NativeCallJava.frames = new SparseArray<SparseArray<Frame>>();
                    // Each Video start tag discards earlier frames and scales, so a new parse
                    // replaces the previous data.
                    headNumber = Integer.parseInt(parser.getAttributeValue(0));
                    scales = new ArrayList<Float>();
                    break;
                }

                if ("Head".equals(name)) {
                    frameArray = new SparseArray<Frame>();
                    // Scales are appended in document order, so list index n is the scale of head
                    // n, matching the keys put into frames.
                    scales.add(Float.parseFloat(parser.getAttributeValue(2)));
                    break;
                }

                if ("Frame".equals(name)) {
                    frame = new Frame();
                    frame.setFrameNo(Integer.parseInt(parser
                            .getAttributeValue(0)));
                    frame.setScale(Float.parseFloat(parser.getAttributeValue(1)));
                    frame.setX(Float.parseFloat(parser.getAttributeValue(2)));
                    frame.setY(Float.parseFloat(parser.getAttributeValue(3)));
                    frame.setRot(Float.parseFloat(parser.getAttributeValue(4)));
                    break;
                }
                break;

            case XmlPullParser.END_TAG:
                name = parser.getName();

                if ("Frame".equals(name)) {

                    // A repeated frame number within one Head replaces the earlier Frame.
                    frameArray.put(frame.getFrameNo(), frame);
                    frame = null;
                    break;
                }
                if ("Head".equals(name)) {
                    // Pre-incrementing from -1 numbers the first head 0.
                    frames.put(++index, frameArray);
                    break;
                }

                if ("Video".equals(name)) {
                    break;
                }
                break;
            case XmlPullParser.TEXT:
                break;

            }
            eventType = parser.next();
        }
    }

    /**
     * 获取提取的帧数目
     */
    public static int getFrameNum() {
        // Returns 0 when no filter table is set.
        int frameNmu = 0;
        if (filterMap != null) {
            frameNmu = filterMap.size();
        }
        return frameNmu;
    }

    /**
     * 获取指定筛选序号对应的帧号
     */
    public static int getFrameNo(int index) {
        int frameNo = 0;
        if (filterMap != null && index < filterMap.size()) {
            // SparseArray keeps keys sorted, so position maps to frame number in ascending order:
            // with keys 3, 7 and 12, position 1 gives 7. Out-of-range positions give 0.
            frameNo = filterMap.keyAt(index);
        }
        return frameNo;
    }

    /**
     * 根据帧号获取筛选序号，找不到时为0
     */
    public static int getIndex(int frameNo) {
        int index = 0;

        if (filterMap != null) {
            // With keys 3, 7 and 12, frame 12 gives 2. Frame 5 is absent and gives 0, the same
            // result as frame 3.
            index = filterMap.indexOfKey(frameNo);
            if (index < 0) {
                index = 0;
            }
        }

        return index;
    }

    /**
     * 根据帧号获取筛选序号，找不到时为负数
     */
    public static int getFilterStrIndex(int frameNo) {
        int index = -1;
        if (filterMap != null) {
            // Unlike getIndex, an absent frame number keeps the negative result from indexOfKey,
            // and a missing table gives -1, so callers can tell a miss from position 0.
            index = filterMap.indexOfKey(frameNo);
        }
        return index;
    }

    /**
     * 获取滤镜参数
     */
    public static String getFilterStr(int frameNo) {
        String filter = null;
        if (filterMap != null) {
            int index = filterMap.indexOfKey(frameNo);
            if (index >= 0) {
                filter = filterMap.get(frameNo);
            }
        }
        return filter;
    }

    /**
     * 获取头像对应的缩放比例
     */
    public static float getScale(int head) {
        // An unknown head gives 0. In makeGif that multiplies the frame scale to 0, so that head
        // is drawn with no size.
        float scale = 0;
        if (scales != null && head < scales.size()) {
            scale = scales.get(head);
        }
        return scale;
    }

    /**
     * 当前帧对应的头像数目
     */
    public static int getHeadNumByFrameNo(int frameNo) {

        // -1 marks an unknown frame, so that a real count of 0 can be told apart from it.
        int hNum = -1;

        if (frameHeadNums != null) {
            int index = frameHeadNums.indexOfKey(frameNo);
            if (index >= 0) {
                hNum = frameHeadNums.get(frameNo);
            }
        }
        return hNum;
    }

    /**
     * 获取当前头像在当前帧的信息
     */
    public static Frame getFrame(int headNO, int frameNO) {
        Frame frm = null;
        // Head numbers from pullxml run from 0 without gaps, so comparing with size() checks the
        // head exists. Frame numbers are looked up as stored; makeGif passes them 1-based.
        if (frames != null && headNO < frames.size()) {
            SparseArray<Frame> frms = frames.get(headNO);
            if (frms != null) {

                int index = frms.indexOfKey(frameNO);
                if (index >= 0) {
                    frm = frms.get(frameNO);
                }
            }
        }
        return frm;
    }

    /**
     * 获取第frameNO帧中第headNO张头像的X坐标
     * 
     * @param frameNO
     *            帧序号，从1开始
     * @param headNO
     *            头像序号
     * @return X坐标
     */
    public static float getX(int headNO, int frameNO) {
        // This and the getters below return 0 when no Frame exists, so a missing entry cannot be
        // told apart from a real value of 0.
        float x = 0;
        Frame frm = getFrame(headNO, frameNO);
        if (frm != null) {
            x = frm.getX();
        }
        return x;
    }

    /**
     * 获取第frameNO帧中第headNO张头像的Y坐标
     * 
     * @param frameNO
     *            帧序号，从1开始
     * @param headNO
     *            头像序号
     * @return Y坐标
     */
    public static float getY(int headNO, int frameNO) {
        float y = 0;
        Frame frm = getFrame(headNO, frameNO);
        if (frm != null) {
            y = frm.getY();
        }
        return y;
    }

    /**
     * 获取第frameNO帧中第headNO张头像的最终X坐标
     * 
     * @param frameNO
     *            帧序号，从1开始
     * @param headNO
     *            头像序号
     * @return X坐标
     */
    public static float getFinalX(int headNO, int frameNO) {
        float finalX = 0;
        Frame frm = getFrame(headNO, frameNO);
        if (frm != null) {
            finalX = frm.getFinalX();

        }
        return finalX;
    }

    /**
     * 获取第frameNO帧中第headNO张头像的最终Y坐标
     * 
     * @param frameNO
     *            帧序号，从1开始
     * @param headNO
     *            头像序号
     * @return Y坐标
     */
    public static float getFinalY(int headNO, int frameNO) {
        float finalY = 0;
        Frame frm = getFrame(headNO, frameNO);
        if (frm != null) {
            finalY = frm.getFinalY();
        }
        return finalY;
    }

    /**
     * 获取第frameNO帧中第headNO张头像的缩放信息
     * 
     * @param frameNO
     *            帧序号，从1开始
     * @param headNO
     *            头像序号
     * @return Scale 无单位比例
     */
    public static float getFrameScale(int headNO, int frameNO) {
        float frameScale = 0;
        Frame frm = getFrame(headNO, frameNO);
        if (frm != null) {
            frameScale = frm.getScale();
        }
        return frameScale;
    }

    /**
     * 获取第frameNO帧中第headNO张头像的旋转信息
     * 
     * @param frameNO
     *            帧序号，从1开始
     * @param headNO
     *            头像序号
     * @return 角度
     */
    public static float getRot(int headNO, int frameNO) {
        float rot = 0;
        Frame frm = getFrame(headNO, frameNO);
        if (frm != null) {
            rot = frm.getRot();
        }
        return rot;
    }

    /**
     * 获取指定帧号 头像的目录
     */
    public static String getFrameHeadPath(int headNo, int frameNo) {
        String path = null;
        if (frameHeadPaths != null && headNo < frameHeadPaths.size()) {
            SparseArray<String> paths = frameHeadPaths.get(headNo);
            if (paths != null) {
                int index = paths.indexOfKey(frameNo);
                if (index >= 0) {
                    path = paths.get(frameNo);
                }
            }
        }
        return path;
    }

    /**
     * 修改对应frame的坐标信息
     */
    public static void setFrame(int headNO, int frameNO, Frame frm) {
        // Only replaces an entry that already exists; a new head or frame number is ignored rather
        // than added.
        if (frames != null && headNO < frames.size()) {
            SparseArray<Frame> frms = frames.get(headNO);
            if (frms != null) {
                int index = frms.indexOfKey(frameNO);
                if (index >= 0) {
                    frms.put(frameNO, frm);
                }
            }
        }
    }

}
