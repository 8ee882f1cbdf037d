package wml;

import app.AppInfo;

import config.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.FontTools;
import tools.StringTools;

/**
 * <p>
 * Description:<b>The class is read and deal with WML</b>
 * <p>
 *
 */
public class Parser implements ReceiveData {

    String[] attributeName = {"href", "src", "width", "align", "break", "spacenum"};
    String[] cAlign = {"left", "center", "right"};
    String href = "", text = "", align = "";
    final int gapX = FontTools.getFontWidth(" ");
    final int gapY = 10;
    final int height = AppInfo.fontHeight + gapY;
    int left, tx, ty;
    int rowWidth, per, spaceWidth, imageHeight;
    Image Dimage;
    String url = "http://wap.sohu.com/", preUrl, wordLink, sAttibuteName;
    GuiWapPage wap;
    Stack backStack;
    Vector content;
    PelveBex ne;
    Vector vector;
    Vector ImageUrl;
    int tempIndex;
    WmlParser parser;

    /**
     * Constructor
     *
     * @param wap
     */
    public Parser(GuiWapPage wap) {
        this.wap = wap;

        content = new Vector(10, 10);
        ImageUrl = new Vector(5, 5);
        vector = new Vector();
        backStack = new Stack();

    }

    /**
     * Update page and store the pre data
     *
     * @param url
     * @param preData
     */
    protected void updatePage(String url, Vector preData) {
        this.url = url;
        left = tx = wap.rect.m_nLeft;
        ty = wap.rect.m_nTop;
        rowWidth = wap.rect.m_nWidth;

        if (preData == null) {

            content = new Vector(10, 10);
            ImageUrl = new Vector(5, 5);

            AppInfo.setPelveBexItem();

            ne = new PelveBex();
            PelveBexItem Nitem = new PelveBexItem(this, url, false);

            System.out.println("URL is:[" + url + "]");

            if (AppInfo.m_bGprsMode == 1) {
                ne.setWapGateway(true);
            } else {
                ne.setWapGateway(false);
            }

            ne.setPelveBexItem(Nitem);
        } else {
            content = preData;
            wap.init(true);
        }

    }

    protected void updatePage(String url) {
        updatePage(url, null);
    }


    /**
     * Cancel the net connection
     */
    protected void canelNet() {
        ne.setPelveBexItem(null);
    }

    /**
     * Parser struct of WML
     *
     * @param data
     */
    public void parserStruct(byte data[]) {
        try {
            if (Config.ifSuperSize) {
                Dimage = Image.createImage("/res_middle/notfound.png");
            } else {
                Dimage = Image.createImage("/res_low/notfound.png");
            }
            InputStream is = new ByteArrayInputStream(data);

            parser = new WmlParser(data.length);
            parser.setInput(is, "UTF-8");
            int type = parser.getEventType();
            LinkItem item = null;

            while (true) {
                if (type == 1) { // end of document
                    wap.init(true);
                    new ImageThread();
                    is.close();

                    return;
                } else if (type == 0) { // start of document
                } else if (type == 2) { // start tag
                    parser.getName();
                    int count = parser.getAttributeCount();

                    for (int i = 0; i < count; i++) {
                        sAttibuteName = parser.getAttributeName(i);

                        if (sAttibuteName.equals("href")) {
                            href = parser.getAttributeValue(i);
                            if (href.indexOf("http://") == -1
                                    && !href.startsWith("phone:")) {
                                href = checkHerf(href);
                            }
                            href = StringTools.replace(href, "&amp;", "&");
                            int index = href.indexOf("http://");
                            if (index != -1) {
                                href = href.substring(index + "http://".length());
                                href = StringTools.replace(href, "//", "/");
                                href = "http://" + href;
                            } else {
                                href = StringTools.replace(href, "//", "/");
                            }

                        }//<img src="...../abc.png"/>
                        else if (parser.getAttributeName(i).equals("src")) {
                            String temp = parser.getAttributeValue(i);
                            temp = checkHerf(temp);
                            int index = temp.indexOf("http://");
                            if (index != -1) {
                                temp = temp.substring(index + "http://".length());
                                temp = StringTools.replace(temp, "//", "/");
                                temp = "http://" + temp;
                            } else {
                                temp = StringTools.replace(temp, "//", "/");
                            }

                            ImageUrl.addElement(temp);
                            item = new LinkItem(Dimage, href, tx, ty, 'M');
                            content.addElement(item);
                            href = "";
                            text = "Image";
                            imageHeight = Dimage.getHeight();

                        } else if (sAttibuteName.equals(attributeName[2])) {
                            int index = parser.getAttributeValue(i).indexOf("%");
                            if (index > 0) {
                                per = Integer.parseInt(parser.getAttributeValue(i).substring(0, index));
                            } else {
                                per = 0;
                            }

                        } else if (sAttibuteName.equals(attributeName[3])) {
                            align = parser.getAttributeValue(i);
                        } else if (sAttibuteName.equals(attributeName[4])) {
                            wordLink = parser.getAttributeValue(i);
                        } else if (sAttibuteName.equals(attributeName[5])) {
                            spaceWidth = Integer.parseInt(parser.getAttributeValue(i)) + gapX;
                        }
                    }
                } else if (type == 3) { // end tag
                    String tag = parser.getName();

                    if (content.size() > 0) {
                        item = (LinkItem) content.lastElement();
                    } else {
                        item = null;
                    }
                    //<br>
                    if (tag.equals("br")) {
                        if (item != null && item.getType() == 'M') {
                            item.setBR(true);
                        }
                        if (text.equals("")) {
                            text = "";
                            tx = left;
                            ty += height;
                            type = parser.next();

                            continue;
                        }
                        text = "";
                        if (imageHeight == 0) {
                            ty += height;
                        } else {
                            // when <br> follows an image, advance by the image height
                            ty += imageHeight + 32;
                        }
                        tx = left;
                        imageHeight = 0;


                    } //=============================<hr>====================================
                    else if (tag.equals("hr")) {
                        if (tx != left) {
                            ty += height;
                            tx = left + 2;
                        } else {
                            ty += 2;
                            tx = left + 2;
                        }

                        item = new LinkItem(null, "", tx, ty, wap.rect.m_nWidth - 5, 0, 0, 'L');
                        content.addElement(item);
                        type = parser.next();
                        continue;
                    }
                } else if (type == 4) { // text
                    String s = parser.getText().trim();
                    if (s.equals("br") || s.equals("\n") || s.equals("\r\n")
                            || s.equals("\n\n") || s.equals("") || s.equals(null)) {
                        type = parser.next();
                        continue;
                    }

                    int width = FontTools.getFontWidth(s);
                    int bx = 0;
                    if (width > wap.rect.m_nWidth && href.equals("")) {
                        setData(s);
                        for (int i = 0; i < vector.size(); i++) {
                            item = new LinkItem(
                                    new String[]{(String) vector.elementAt(i)},
                                    href, tx, ty, width, 0, 0, 'T');

                            content.addElement(item);
                            tx = left;
                            ty += height;
                        }//遍历Vector向content中添加文本
                    } else {
                        if (width > rowWidth) {
                            setData(s);
                            item = new LinkItem(VectorToSArr(vector),
                                    href, tx, ty, width, 0, 0, 'T');

                            content.addElement(item);
                            tx = left;
                            ty += height * vector.size();

                        } else {
                            if (tx + width > rowWidth && "link".equals(wordLink)) {
                                tx = left;
                                ty += height;
                                item = new LinkItem(new String[]{s}, href,
                                        tx, ty, width, tx, width, 'T');
                                content.addElement(item);
                            } else {
                                int w = wap.rect.m_nWidth * per / 100, tempWidth = tx;
                                if (align.equals(cAlign[0])) {
                                    if (width > w) {
                                        bx = tx + width;
                                        w = width;
                                    } else {
                                        bx = tx + w;
                                    }
                                } else if (align.equals(cAlign[1])) {
                                    if (width > w) {
                                        bx = tx + width;
                                        w = width;
                                    } else {
                                        bx = tx + w;
                                        tx += (w - width) >> 1;
                                    }

                                } else if (align.equals(cAlign[2])) {
                                    if (width > w) {
                                        bx = tx + width;
                                        w = width;
                                    } else {
                                        bx = tx + w;
                                        tx += w - width;
                                    }

                                } else {
                                    w = width;
                                }

                                if (tempWidth + width > rowWidth) {
                                    int ww = rowWidth - tempWidth - gapX, index = 0;
                                    String sA = null, sB = null;

                                    for (int i = 0; i < s.length(); i++) {
                                        if (FontTools.getFontWidth(s.substring(0, i)) >
                                                ww) {
                                            index = i;
                                            sA = s.substring(0, index);

                                            int subWidth = FontTools.getFontWidth(sA);

                                            item = new LinkItem(new String[]{sA},
                                                    href, tempWidth + gapX, ty, subWidth,
                                                    tempWidth + gapX, subWidth, 'T');
                                            item.setDoubleRow(true);
                                            content.addElement(item);
                                            tx = left;
                                            ty += height;
                                            break;
                                        }
                                    }
                                    sB = s.substring(index);
                                    int subWidth = FontTools.getFontWidth(sB);
                                    item = new LinkItem(new String[]{sB}, href, tx, ty, subWidth, tx,
                                            subWidth, 'T');
                                    item.setNoFocus(true);
                                    content.addElement(item);

                                    text = "";
                                } else {
                                    item = new LinkItem(new String[]{s}, href, tx, ty, width, tempWidth,
                                            w, 'T');//存放在Item中的字符串是经过处理的
                                    content.addElement(item);
                                }
                            }
                        }
                        href = "";
                        text += s;

                        if (!align.equals("")) {
                            tx = bx;
                        } else if (spaceWidth == 0) {
                            tx += width + 3;//3 is space
                        } else {
                            tx += spaceWidth + width;
                        }

                        reinit();
                    }
                }
                type = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ReInit the value of variables
     */
    private void reinit() {
        href = "";
        text = "";
        align = "";
        wordLink = "";
        sAttibuteName = "";
        per = spaceWidth = 0;
    }

    /**
     * To judge whether to check, modify and return the absolute href;
     *
     * @param herf
     * @return the absolute href
     */
    private String checkHerf(String herf) {
        String s;
        if (!herf.equals(null) && !herf.equals("")) {
            int flag = herf.indexOf("/", 1);
            if (flag > 0) {
                String tempType = herf.substring(1, flag);
                int indexofurl = url.indexOf(tempType);
                if (indexofurl > 0) {
                    s = url.substring(0, indexofurl) + herf;
                } else if (herf.startsWith("/")) {
                    if (url.charAt(url.length() - 1) == '/') {
                        s = url.substring(0, url.length() - 1) + herf;
                    } else {
                        int index = url.indexOf("/", 7);
                        s = (index == -1 ? url : url.substring(0, index)) + herf;
                    }
                } else {
                    if (url.charAt(url.length() - 1) == '/') {
                        s = url + herf;
                    } else {
                        s = url + "/" + herf;
                    }
                }
            } else {
                int index = 1;
                String tempUrl = "";

                while (index > 0) {
                    tempUrl = url.substring(0, index);
                    index = url.indexOf("/", index + 1);
                }
                if (url.indexOf("/", 7) == -1)
                    tempUrl = url;

                if (herf.startsWith("/")) {
                    s = tempUrl + herf;
                } else {
                    s = tempUrl + "/" + herf;
                }
            }
        } else {
            s = "";
        }

        return s;
    }

    /**
     * Get content
     *
     * @return content
     */
    protected Vector getContent() {
        return content;
    }

    /**
     * Split the string into rows that fit the row width
     *
     * @param source
     */
    public void setData(String source) {
        Font objFont = FontTools.getFont();
        int nStrLen = source.trim().length();
        int w = 0, rw = rowWidth;
        char tempC;
        String strTemp = "";
        vector = new Vector();

        for (int i = 0; i < nStrLen - 1; i++) {
            tempC = source.charAt(i);
            if (tempC == '\r') {
                strTemp = StringTools.replace(strTemp, "\r", "");
                strTemp = StringTools.replace(strTemp, "\n", "");
                strTemp = StringTools.replace(strTemp, "\u0001", "");
                strTemp = StringTools.replace(strTemp, "\u0000", "");
                vector.addElement(strTemp);
                strTemp = "";
                w = 0;
            } else {
                strTemp += tempC;
                w += objFont.charWidth(tempC);
                if (objFont.charWidth(source.charAt(i + 1)) + w > rw) {
                    strTemp = StringTools.replace(strTemp, "\r", "");
                    strTemp = StringTools.replace(strTemp, "\n", "");
                    strTemp = StringTools.replace(strTemp, "\u0001", "");
                    strTemp = StringTools.replace(strTemp, "\u0000", "");
                    vector.addElement(strTemp);
                    strTemp = "";
                    w = 0;
                }
            }
        }

        tempC = source.charAt(nStrLen - 1);
        if (w + objFont.charWidth(tempC) > rw) {
            strTemp = StringTools.replace(strTemp, "\r", "");
            strTemp = StringTools.replace(strTemp, "\n", "");
            strTemp = StringTools.replace(strTemp, "\u0001", "");
            strTemp = StringTools.replace(strTemp, "\u0000", "");
            vector.addElement(strTemp);
            vector.addElement("" + tempC);
        } else {
            strTemp += tempC;
            strTemp = StringTools.replace(strTemp, "\r", "");
            strTemp = StringTools.replace(strTemp, "\n", "");
            strTemp = StringTools.replace(strTemp, "\u0001", "");
            strTemp = StringTools.replace(strTemp, "\u0000", "");
            vector.addElement(strTemp);
        }
    }

    /**
     * Change the vector to String[]
     *
     * @param v
     * @return String[]
     */
    private String[] VectorToSArr(Vector v) {
        if (v != null && v.size() > 0) {
            String[] temp = new String[v.size()];

            for (int i = 0; i < v.size(); i++) {
                temp[i] = (String) v.elementAt(i);
            }
            return temp;
        }

        return null;
    }

    /**
     * Receive the data that from server
     *
     * @param bData
     */
    @Override
    public void receiveData(byte[] bData) {
        if (!wap.isBack) {
            String[] info = new String[]{"网络繁忙！请重试！"};
            if (bData != null) {
                parserStruct(bData);
                parser.clean();
            } else {
                LinkItem item = new LinkItem(info, "", tx, ty,
                        FontTools.getFontWidth(info[0]), 0, 0, 'T');
                content.addElement(item);
                wap.init(true);
            }
        }
    }


    /**
     * Call this method when receive faild
     */
    @Override
    public void timeOut() {
        String[] info = new String[]{"网络繁忙！请重试！"};
        LinkItem item = new LinkItem(info, "", tx, ty,
                FontTools.getFontWidth(info[0]), 0, 0, 'T');
        content.addElement(item);
        wap.init(true);
    }

    @Override
    public void cancel() {

    }

    /**
     * Call this method when receive faild
     */
    @Override
    public void error() {
        String[] info = new String[]{"网络超时！请重试！"};
        LinkItem item = new LinkItem(info, "", tx, ty,
                FontTools.getFontWidth(info[0]), 0, 0, 'T');
        content.addElement(item);
        wap.init(true);
    }

    class ImageThread {
        Image image = null;
        int temp = 0, size = 0;
        boolean next = false, isChangeRow = false, first = true;
        String tempUrl;

        public ImageThread() {
            if (!wap.isBack) {
                getImage();
            }
        }

        public void run() {
            if (!wap.isBack) {
                getImage();
            }
        }


        /**
         * Get the image
         */
        private void getImage() {

            try {
                if (size < ImageUrl.size()) {
                    tempUrl = ImageUrl.elementAt(size).toString();
                    PelveBexItem Nitem = new PelveBexItem(new ImageRD(), tempUrl, false);
                    ne.setPelveBexItem(Nitem);
                } else {
                    ImageUrl = null;
                    vector = null;
                    Dimage = null;
                    image = null;
                }
            } catch (Exception e) {

            }
        }


        private void updateImage(boolean need) {
            boolean flag = true, isBR = false;
            int csize = content.size();
            int gapH = 0;
            LinkItem item;
            try {
                for (int i = temp; i < csize; i++) {
                    item = (LinkItem) content.elementAt(i);

                    if (flag && item.getType() == 'M') {
                        temp = i + 1;
                        flag = false;
                        item.setImage(image);
                        isBR = item.getBR();
                        gapH = image.getHeight() - Dimage.getHeight() + gapY;
                        if (item.getX() + image.getWidth() > wap.m_rect.m_nRight - gapY) {
                            item.setX(wap.m_rect.m_nLeft);
                            item.setY(item.getY() + image.getHeight());
                            isChangeRow = true;
                        }
                    } else if (!flag) {
                        if (temp < 1) {
                            return;
                        }

                        LinkItem it = (LinkItem) content.elementAt(temp - 1);

                        if (isBR) {
                            item.setY(item.getY1() + gapH);
                        } else {
                            if (item.getType() == 'M' && isChangeRow) {
                                item.setX(it.getX() + image.getWidth());
                                item.setY(it.getY());
                            } else if (item.getY() == it.getY()) {
                                item.setX(item.getX() + image.getWidth());
                            } else if ((item.getType() == 'T') &&
                                    (isChangeRow || first)) {

                                item.setY(item.getY() + gapH);
                            }
                            if (item.getY() > it.getY()) {
                                item.setY(item.getY1() + image.getHeight() + gapY - Dimage.getHeight());
                            }
                        }
                    }
                    first = false;
                    isChangeRow = false;
                    wap.init(false);

                    if (!need) {
                        getImage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class ImageRD implements ReceiveData {
            @Override
            public void receiveData(byte[] bData) {
                if (bData != null && !wap.isBack) {
                    image = Image.createImage(bData, 0, bData.length);
                    updateImage(true);
                    size++;
                    getImage();
                }
            }

            @Override
            public void timeOut() {
                if (!wap.isBack) {
                    size++;
                    int csize = content.size();
                    LinkItem item = null;
                    for (int i = temp; i < csize; i++) {
                        item = (LinkItem) content.elementAt(i);
                        if (item.getType() == 'M') {
                            temp = i + 1;
                            break;
                        }
                    }
                    getImage();
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void error() {
            }
        }
    }
}
