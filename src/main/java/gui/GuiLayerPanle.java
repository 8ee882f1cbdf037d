/*
 * Stacks child Gui layers in a LinkList and paints them in list order, so later layers draw over
 * earlier ones. Key and pen events go in reverse order, so the last-added visible layer gets the
 * first chance to consume them. appendLayer builds the stack and ignores a layer that is already
 * present by reference. getContents and hasNodeIn read the stack as an array snapshot. Before
 * drawing the layers, paint checks the trade view's idle time and may bring up a re-login view.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.LinkList;

public class GuiLayerPanle extends Gui
{
    /**
     * Ordered layers: the top node is painted first and the end node receives input first.
     */
    LinkList     layerList    = new LinkList();

    public GuiLayerPanle(int x, int y, int w, int h)
    {
        super(x, y, w, h);
    }

    public GuiLayerPanle(Rect r)
    {
        super(r);
    }

    public void appendLayer(Gui layer)
    {
        // Compares by reference, so adding an instance that is already present leaves its position
        // unchanged.
        LinkList temp_node = layerList.getTopNode();
        while (temp_node != null)
        {
            if (temp_node.base == layer)
                return;
            temp_node = temp_node.nextNode(temp_node);
        }
        layerList.addNode(layer);
    }

    public boolean hasNodeIn(Gui gui1)
    {
        // equals is called on the argument, so it must be non-null whenever any layer exists.
        Gui[] gs = getContents();
        for (int i = 0; i < gs.length; i++)
        {
            if (gui1.equals(gs[i]))
            {
                return true;
            }
        }
        return false;
    }

    public Gui[] getContents()
    {
        // The array is sized by getSize, so the walk below relies on that count matching the
        // linked nodes.
        Gui[] contents = new Gui[layerList.getSize()];
        LinkList temp = layerList.getTopNode();
        for (int i = 0; temp != null; i++)
        {
            contents[i] = (Gui) temp.base;
            temp = temp.nextNode(temp);
        }
        return contents;
    }

    public void cleanNode()
    {
        // The old end node is read first because the end pointer is replaced on the next line.
        LinkList temp = layerList.getEndNode();
        layerList.setEndNode(temp.prevNode(temp));
        layerList.setNextNode(temp);
    }

    public void setBgColor(int color)
    {
        this.BColor = color;
    }

    public void paint(Graphics g)
    {
        DrawTools.FillRect(g, m_rect, BColor);

        // The idle check needs the trade view active, its panel shown and a login flag set; 15 *
        // 60 * 1000 is 900000 ms since m_TradeUnuseTime.
        if (AppInfo.mView.ifTradeView)
        {
            // Trade session idle for more than 15 minutes: ask for login again
            if (null != AppInfo.mView.tView && AppInfo.mView.tView.isShow() && (AppInfo.hasALogin || AppInfo.hasHKLogin) && (System.currentTimeMillis() - AppInfo.m_TradeUnuseTime > (long) (15 * 60 * 1000)))
            {
                AppInfo.mView.toShowReLoginView();
            }
        }
        LinkList temp = layerList.getTopNode();
        for (; temp != null; temp = temp.nextNode(temp))
        {
            Gui node = (Gui) temp.base;
            if (node.isShow())
            {
                // Resetting the clip before each layer gives every layer the panel's bounds,
                // whatever clip the previous layer left.
                g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
                ((Gui) temp.base).paint(g);
            }
        }
    }

    public boolean onKeyDown(short key)
    {
        // Walks backwards from the end node, skipping hidden layers; the first layer that returns
        // true stops the walk.
        LinkList temp = layerList.getEndNode();
        for (; temp != null; temp = temp.prevNode(temp))
        {
            if (((Gui) temp.base).isShow() && ((Gui) temp.base).onKeyDown(key))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onKeyUp(short key)
    {
        return false;
    }

    public boolean onPenDown(short x, short y)
    {
        LinkList temp = layerList.getEndNode();
        for (; temp != null; temp = temp.prevNode(temp))
        {
            // PopMenu and GuiChoicePanle layers are offered the tap even outside their rectangles;
            // if one declines a tap inside it, the rect check below offers it again.
            if ((((Gui) temp.base).isShow()) && ((Gui) temp.base instanceof PopMenu))
            {
                if (((Gui) temp.base).onPenDown(x, y))
                {
                    return true;
                }
            }
            if (((Gui) temp.base).isShow() && ((Gui) temp.base instanceof GuiChoicePanle))
            {
                if (((Gui) temp.base).onPenDown(x, y))
                    return true;
            }
            if (((Gui) temp.base).isShow() && ((Gui) temp.base).isInRect(x, y))
            {
                if (((Gui) temp.base).onPenDown(x, y))
                    return true;
            }
        }
        return false;
    }

    public boolean onPenMove(short x, short y)
    {
        LinkList temp = layerList.getEndNode();
        for (; temp != null; temp = temp.prevNode(temp))
        {
            if ((((Gui) temp.base).isShow()) && ((Gui) temp.base instanceof PopMenu))
            {
                if (((Gui) temp.base).onPenMove(x, y))
                {
                    return true;
                }
            }
            // The topmost visible layer under the point ends the search whatever its own handler
            // returns.
            if (((Gui) temp.base).isShow() && ((Gui) temp.base).isInRect(x, y))
            {
                ((Gui) temp.base).onPenMove(x, y);
                return true;
            }
        }
        return false;
    }

    public boolean onPenUp(short x, short y)
    {
        LinkList temp = layerList.getEndNode();
        for (; temp != null; temp = temp.prevNode(temp))
        {
            // As in onPenMove, the first visible layer containing the point consumes the event
            // even if its onPenUp returns false.
            if (((Gui) temp.base).isShow() && ((Gui) temp.base).isInRect(x, y))
            {
                ((Gui) temp.base).onPenUp(x, y);
                return true;
            }
        }
        return false;
    }
}
