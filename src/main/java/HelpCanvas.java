/*
 * Shows a fixed list of help text on a full-screen canvas, ten lines per page, and returns to the
 * screen given at construction when closed. paint draws the current page, and keyPressed changes
 * the page within bounds and repaints at once.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class HelpCanvas extends FullCanvas
{
    private Displayable returnTo;
    private int keyCode;
    /**
     * Zero-based page; with 31 lines at 10 per page it stays in 0..2, so the last index read is
     * 29.
     */
    private int page;
    static {
        // Only fetches fonts; the results are discarded.
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                                           Font.SIZE_SMALL);
    /**
     * Trailing empty strings pad the list to 31 entries, so each index a page reads exists.
     */
    private static final String[] lines = new String[]
      {
          "             游戏帮助",
          "按键操作设定：",
          "数字键2：向上移动",
          "数字键4：向左移动",
          "数字键6：向右移动",
          "数字键8：向下移动",
          "数字键5：确定/跳跃/投篮",
          "数字键0：使用特技",
          "#号键：抢断（在进攻时无效）",
          "*号键：传球（在防守时无效）",
          " 动作使用说明：",
          "投篮—按5，跳起；",
          "在空中任意位置再按",
          "5投篮。",
          "盖帽—按5，跳起；",
          "在空中任意位置再按",
          "#盖帽。",
          "示例公司客服信息",
          "客服电话：12345678",
          "客服邮箱：",
          "service@support.example",
          "","","","","","","","","",""
      };
    
    public HelpCanvas(Displayable paramDisplayable)
    {
        this.returnTo = paramDisplayable;
    }
    
    public final void paint(Graphics paramGraphics) {
        drawPage(paramGraphics,10);
    }
    
    private void clearScreen(Graphics g) {
        g.setColor(0, 0, 0);
        g. fillRect(0, 0, getWidth(), getHeight());
    }

    private void drawLines(Graphics g, int linesPerPage) {
        g.setColor(0xffffff);
        g.setFont(font);
        for (int i = 0; i < linesPerPage; i++) {

            // Lines start 18 pixels in and sit 18 apart from y 10.
            g.drawString(getLine(page * linesPerPage + i), 18, 10 +i*18, Graphics.LEFT | Graphics.TOP);
        }
    }

    public static final String getLine(int paramInt) {
        return lines[paramInt];
    }

    private void drawFooter(Graphics g, int linesPerPage) {
        // The left label is drawn only before the last page; the right label always.
        if (page < lines.length / linesPerPage - 1) {
            g.drawString("下页", 6, getHeight() - 6, Graphics.LEFT | Graphics.BOTTOM);
        }
        g.drawString("关闭", getWidth() - 6, getHeight() - 6, Graphics.RIGHT | Graphics.BOTTOM);
    }

    private void drawPage(Graphics g, int linesPerPage) {
        clearScreen(g);
        drawLines(g, linesPerPage);
        drawFooter(g, linesPerPage);
    }

    /**
     * Key code -7 returns to the saved screen without repainting. -1 or 2 moves back a page, and
     * -2, -6 or 8 moves forward, each capped; any other key just repaints.
     */
    protected final void keyPressed(int paramInt) {
        keyCode = paramInt;
        switch(keyCode) {
            case -7:
                Display.getDisplay(Ball_MIDlet.instance).setCurrent(returnTo);
                return;
            case -1:
            case KEY_NUM2:
                if (page -1 >= 0) page--;
                break;
            case -2:
            case -6:
            case KEY_NUM8:
                if (page + 1 < lines.length / 10) page++;
        }
        repaint();
        serviceRepaints();
    }
}
