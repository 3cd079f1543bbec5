/*
 * Runs a two-on-two ball match on a full-screen canvas. The constructor builds the ball and four
 * actors, then starts a thread whose loop updates and repaints about every 100 ms. Key presses set
 * a single held-key flag that every actor reads each tick. The soft key opens a menu and pauses
 * updates through the state byte. When the clock reaches zero, checkEnd grows the progress columns
 * each tick as a wipe, then restarts for the second half or ends the match and switches the
 * display to a new GameCanvas. The public static score, opponentScore and paused fields are reset
 * by the constructor.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class BallGameCanvas extends FullCanvas implements Runnable, CommandListener {
    private Thread gameThread = null;
    private boolean running;
    private MapScroller scroller;
    private Menu menu;
    private Sprites resources;
    private Ball ball;
    /**
     * Indexes 0 and 1 are the user's side, with team byte 0 and x 96. Indexes 2 and 3 are the
     * opponent side, with team byte 1 and x 160. The constructor and resetGame both rely on this
     * order.
     */
    public Actor[] players = new Actor[4];

    /**
     * Latched true by updateBoard once the ball rises above height 60. Until then actors don't
     * move and the clock doesn't run. It is cleared again at half time.
     */
    public boolean moving = false;
    /**
     * 60 * 30 = 1800 tenths, which is 180 seconds and matches the "3:00" text.
     */
    private int timeLeft = 60 * 30; // tenths of a second
    private String timeText = "3:00";
    private boolean timeOver = false;
    private String message = "";
    private boolean halfFinished;
    /**
     * While true, tickClock returns without counting down, but actors still move.
     */
    public static boolean paused;
    /**
     * Eleven wipe columns, one width in pixels each, used by paintOverlay after time runs out. The
     * wipe is done when the last column equals 18.
     */
    private int[] progress = new int[11];

    public static int score = 0;
    public static int opponentScore = 0;

    private boolean unlockNext;
    private byte unlockedTeams;
    private byte firstPick;
    private byte secondPick;

    /**
     * menuSelected compares the selected label with these entries by string equality, so editing
     * an entry changes which branch it triggers.
     */
    private final String[][] menuItems = {
        {"0", "\u7ee7\u7eed\u6e38\u620f", "\u5e2e\u52a9\u8bf4\u660e", "\u97f3\u4e50\u8bbe\u7f6e", "\u4e3b\u83dc\u5355"},
        {"0.2", "\u5f00", "\u5173"}};

    // 1 = running, 2 = paused
    private byte state = 1;
    /**
     * setKeyState clears every flag before setting one, so at most one of these is true at a time.
     */
    private boolean keyUp = false;
    private boolean keyLeft = false;
    private boolean keyFire = false;
    private boolean keyRight = false;
    private boolean keyDown = false;
    private boolean keyZero = false;
    private boolean keyStar = false;
    private boolean keyHash = false;

    private long frameStart, frameEnd;

    public BallGameCanvas(final byte opponentType, final int firstPlayer, final int secondPlayer,
                          final boolean advance, final byte unlocked) {
        super();

        running = true;
        scroller = new MapScroller();
        resources = new Sprites();
        // Passes opponentType minus one, while the actors are built with opponentType itself.
        resources.setPersonType((byte) (opponentType - 1));

        ball = new Ball(128, 142, 0, false, 65, this);
        players[0] = new Actor((byte) firstPlayer, true, (byte) 0, 96, 126, 0, (byte) 2, true, ball, (byte) 1);
        players[1] = new Actor((byte) secondPlayer, true, (byte) 0, 96, 166, 0, (byte) 2, false, ball, (byte) 2);
        players[2] = new Actor(opponentType, false, (byte) 1, 160, 126, 0, (byte) 2, false, ball, (byte) 1);
        players[3] = new Actor(opponentType, false, (byte) 1, 160, 166, 0, (byte) 2, false, ball, (byte) 2);
        // Each actor gets its teammate first and then the two members of the other side.
        players[0].setNeighbours(players[1], players[2], players[3]);
        players[1].setNeighbours(players[0], players[2], players[3]);
        players[2].setNeighbours(players[3], players[0], players[1]);
        players[3].setNeighbours(players[2], players[0], players[1]);
        ball.setPlayers(players);
        unlockNext = advance;
        unlockedTeams = unlocked;
        // These are statics, so they are cleared here to stop a previous match's score from
        // carrying over.
        score = opponentScore = 0;
        // A match left while play waited to restart after a basket must not start paused.
        paused = false;
        // Stores the types plus one; for example, type 0 becomes pick 1. These values are passed
        // to the next GameCanvas and saved after a win.
        firstPick = (byte) (players[0].type + 1);
        secondPick = (byte) (players[1].type + 1);

        // start up the thread
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    // main loop
    public final void run() {
        // Ends once releaseResources clears running.
        while (running) {
            frameStart = System.currentTimeMillis();

            // In state 2 (menu open or canvas hidden) the game is frozen, but frames are still
            // painted so the menu keeps drawing.
            if (state == 1) {
                update();
            }

            repaint();
            // Blocks until paint has run, so the measured frame time includes drawing.
            serviceRepaints();
            frameEnd = System.currentTimeMillis();

            try {
                // For example, a 30 ms frame sleeps for 70 ms. A frame of 100 ms or more doesn't
                // sleep at all.
                if ((frameEnd - frameStart) < 100)        // ROUGHLY 10 RENDERS PER SECOND
                    Thread.sleep(100 - (frameEnd - frameStart));
            } catch (Exception e) {
            }
        }
    }

    // UPDATE GAME STATE
    private void update() {
        if (!timeOver) {
            if (moving) {
                movePlayers();
                tickClock();
            }
            // Runs even before moving is set, so the ball can rise and set moving before the
            // actors start.
            updateBoard();
            keepInView();
        }
        else {
            checkEnd();
        }
    }

    private void movePlayers() {
        for (int i = 0; i < players.length; i++) {
            players[i].advanceFrame();
            applyKeys(players[i]);
        }

        // Cleared after all four actors have seen it, so a star press lasts one tick even while
        // held.
        if (keyStar) {
            keyStar = false;
        }
    }

    private void updateBoard() {
        ball.update();

        if (ball.getBallHeight() > 60) {
            moving = true;
        }
    }

    private void keepInView() {
        // Keeps the ball's screen x between 44 and 132 while the offset stays within 0 to 79. For
        // example, with ball x 220 and offset 40, 180 is greater than 132, so the offset becomes
        // 88. The loop then lowers the offset and the ball x together nine times, ending at offset
        // 79 and ball x 211.
        if ((ball.getBallX() - scroller.getOffset()) > 132 && scroller.getOffset() < 79) {
            scroller.setOffset(ball.getBallX() - 132);
            while (scroller.getOffset() > 79) {
                scroller.setOffset(scroller.getOffset() - 1);
                ball.setBallX(ball.getBallX() - 1);
            }
        }
        else if ((ball.getBallX() - scroller.getOffset()) < 44 && scroller.getOffset() > 0) {
            // For example, with ball x 30 and offset 10, the offset becomes -14. The loop then
            // raises both values fourteen times, ending at offset 0 and ball x 44.
            scroller.setOffset(ball.getBallX() - 44);
            while (scroller.getOffset() < 0) {
                scroller.setOffset(scroller.getOffset() + 1);
                ball.setBallX(ball.getBallX() + 1);
            }
        }
    }

    private void tickClock() {
        if (paused) return;

        timeLeft--;
        // Minutes are timeLeft / 600 and seconds are (timeLeft % 600) / 10. For example, 1799
        // gives "2:59".
        timeText = (timeLeft / 600) + ":" + ((timeLeft % 600) / 10);
        // Pads single-digit seconds. For example, 605 first gives "1:0", which is rewritten as
        // "1:00".
        if (((timeLeft % 600) / 10) < 10) {
            timeText = (timeLeft / 600) + ":0" + ((timeLeft % 600) / 10);
        }
        // Only the exact value 0 ends the clock. Once timeOver is set, this method is no longer
        // called.
        if (timeLeft == 0) {
            timeOver = true;
        }
    }

    /**
     * Grows column index by one and cascades into the next column while this one is above index -
     * 1. The cascade stops at the last column, or on the tick a column reaches exactly 18. For
     * example, the first call sets columns 0, 1 and 2 to 1 and stops at column 2, because 1 is not
     * above 1. Column 3 starts on the second call.
     */
    private void advanceProgress(final int index) {
        progress[index]++;

        if (progress[index] == 18 || index > 9) {
            return;
        }
        if (progress[index] > index - 1) {
            advanceProgress(index + 1);
        }
    }

    private void checkEnd() {
        // Waits until the wipe has filled the last column exactly to 18.
        if (progress[progress.length - 1] == 18) {
            if (!halfFinished) {
                message = "\u4e0b\u534a\u573a";
                repaint();
                serviceRepaints();

                // Sleeps on the game thread, so no updates or frames happen during these 3 seconds
                // while the message stays on screen.
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                }
                resetGame();
                moving = false;
                timeOver = false;
                halfFinished = true;
                // A fresh zeroed array lets the wipe run again at the end of the second half.
                progress = null;
                progress = new int[11];
            }
            else {
                // The comparison is strict, so a tied match takes the losing branch.
                if (score > opponentScore) {
                    message = "\u80dc\u5229";
                    repaint();
                    serviceRepaints();
                    Ball_MIDlet.soundPlayer.play(2);

                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                    }
                    // Clears running, so the loop's next repaint returns early in paint and the
                    // loop then exits, even though the fields are now null.
                    releaseResources();
                    GameCanvas.stage = 7;

                    if (unlockNext) {
                        // The unlocked count is raised before saveState, so the save holds the new count.
                        unlockedTeams++;
                    }
                    // Only this winning branch saves state. The save runs after the display has
                    // switched.
                    Display.getDisplay(Ball_MIDlet.instance).setCurrent(new GameCanvas(unlockedTeams, firstPick, secondPick));
                    Ball_MIDlet.instance.saveState(unlockedTeams, firstPick, secondPick);
                }
                else {
                    message = "\u6e38\u620f\u5931\u8d25";
                    repaint();
                    serviceRepaints();
                    Ball_MIDlet.soundPlayer.play(3);

                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                    }
                    releaseResources();
                    GameCanvas.stage = 4;
                    // A loss switches to GameCanvas(0, 0, 0) with stage 4 and doesn't save.
                    Display.getDisplay(Ball_MIDlet.instance).setCurrent(new GameCanvas(0, 0, 0));
                }
            }
        }
        else {
            // Advances the wipe by one step per tick while timeOver is set.
            advanceProgress(0);
        }
    }

    /**
     * Restores the positions set in the constructor but keeps the actor types. Scores aren't
     * touched, so they carry into the second half.
     */
    private void resetGame() {
        ball.resetAll();
        ball.setPeakHeight(65);
        players[0].reset((byte) 0, 96, 126, 0, (byte) 2, true);
        players[1].reset((byte) 0, 96, 166, 0, (byte) 2, false);
        players[2].reset((byte) 1, 160, 126, 0, (byte) 2, false);
        players[3].reset((byte) 1, 160, 166, 0, (byte) 2, false);
        timeLeft = 60 * 30; // tenths of a second
        timeText = "3:00";
        message = "";
        scroller.setOffset(40);
    }

    // INPUTS
    public final void commandAction(final Command command, final Displayable displayable) {
    }

    // RENDERING
    protected final void paint(final Graphics graphics) {
        if (!running) {
            return;
        }
        // Painting order sets layering: map first, then actors and ball, HUD, the wipe overlay,
        // and the menu on top.
        paintScroller(graphics);
        paintPlayers(graphics);
        paintHud(graphics);

        if (timeOver) {
            paintOverlay(graphics);
        }
        if (menu != null) {
            menu.render(graphics);
        }
    }

    private void paintScroller(final Graphics graphics) {
        if (scroller != null) {
            scroller.drawMap(graphics, resources);
        }
    }

    private void paintPlayers(final Graphics graphics) {
        // Sorts indexes by ascending Y using swaps, so actors lower on screen are drawn later and
        // appear in front.
        int[] sortdx = {0, 1, 2, 3};
        int temp;
        for (int i = 0; i < players.length; i++) {
            for (int j = i; j < players.length; j++) {
                if (players[sortdx[i]].getY() > players[sortdx[j]].getY()) {
                    temp = sortdx[i];
                    sortdx[i] = sortdx[j];
                    sortdx[j] = temp;
                }
            }
        }

        // The ball and the two mark layers are drawn in among the actors by depth, each at most
        // once per frame.
        boolean paintedBall = false;
        boolean paintedTopMarks = false;
        boolean paintedBottomMarks = false;

        for (int i = 0; i < players.length; i++) {
            // Top marks go in before the first actor below y 142.
            if (players[sortdx[i]].getY() > 142 && !paintedTopMarks) {
                paintTopMarks(graphics);
                paintedTopMarks = true;
            }

            // The ball goes in before the first actor whose Y is greater than the ball's, so that
            // actor covers it.
            if (ball.getBallY() < players[sortdx[i]].getY() && !paintedBall) {
                paintBall(graphics);
                paintedBall = true;
            }

            if (players[sortdx[i]].getY() > 142 && !paintedBottomMarks) {
                // While ball.scored is non-zero, bottom marks are skipped here, but the flag is
                // still set so the end of the loop does not draw them.
                if (ball.scored == 0) {
                    paintBottomMarks(graphics);
                }
                paintedBottomMarks = true;
            }

            players[sortdx[i]].draw(graphics, resources, scroller.getOffset(), 0);

            // Layers not yet drawn after the last actor go on top in the order: top marks, ball,
            // bottom marks. This fallback draws bottom marks even when ball.scored is non-zero.
            if (!paintedTopMarks && i == (players.length - 1)) {
                paintTopMarks(graphics);
                paintedTopMarks = true;
            }

            if (!paintedBall && i == (players.length - 1)) {
                paintBall(graphics);
                paintedBall = true;
            }

            if (!paintedBottomMarks && i == (players.length - 1)) {
                paintBottomMarks(graphics);
                paintedBottomMarks = true;
            }
        }
    }

    private void paintBall(final Graphics graphics) {
        if (ball != null) {
            ball.draw(graphics, resources, scroller.getOffset(), 0);
        }
    }

    private void paintBottomMarks(final Graphics graphics) {
        final DirectGraphics dg = DirectUtils.getDirectGraphics(graphics);
        // The second argument is shifted by the scroll offset, so the marks move with the map.
        GameCanvas.drawFrame(0, 14 - scroller.getOffset(), 98, 11, 10, resources.frameImage1, dg, graphics, 0);
        GameCanvas.drawFrame(0, 243 - scroller.getOffset(), 98, 11, 10, resources.frameImage1, dg, graphics, 0);
    }

    private void paintTopMarks(final Graphics graphics) {
        final DirectGraphics dg = DirectUtils.getDirectGraphics(graphics);
        GameCanvas.drawFrame(0, 13 - scroller.getOffset(), 88, 11, 3, resources.frameImage3, dg, graphics, 0);
        GameCanvas.drawFrame(0, 242 - scroller.getOffset(), 88, 11, 3, resources.frameImage3, dg, graphics, 0);
    }

    private void paintHud(final Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.drawString(this.timeText, 100, 10, Graphics.HCENTER | Graphics.TOP);
        // The two scores sit at x 50 and 70, left of the clock at x 100.
        graphics.drawString(score + "", 50, 10, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(opponentScore + "", 70, 10, Graphics.HCENTER | Graphics.TOP);

        // The second lamp image is shown only when specialCharge is exactly 200.
        if (ball.specialCharge == 200) {
            graphics.drawImage(resources.lampImages[1], 20, 10, Graphics.HCENTER | Graphics.TOP);
        }
        else {
            graphics.drawImage(resources.lampImages[0], 20, 10, Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void paintOverlay(final Graphics graphics) {
        graphics.setColor(0x000);
        for (int i = 0; i < progress.length; i++) {
            // Column i starts at i * 176 / 11; for example, column 1 starts at x 16 and column 10
            // at x 160. Each column is as wide as its progress value, so once a value passes 16 it
            // overlaps the next column.
            graphics.fillRect(i * 176 / progress.length, 0, progress[i], 208);
        }
        graphics.setColor(0xffffff);
        // Centred at 88, 104, the middle of a 176 by 208 area.
        graphics.drawString(message, 88, 104, Graphics.HCENTER | Graphics.TOP);
    }

    protected final void keyPressed(final int keyCode) {
        // Key code -6 opens the menu only when none is open. Setting state 2 stops updates until
        // the menu closes.
        if (keyCode == -6 && menu == null) {
            menu = new Menu("Sysmenu");
            menu.applyStyle(0, 52292);
            menu.setScroll(true, 5);
            menu.setItems(menuItems, (getWidth() / 2 - 30), (getHeight() / 2 - 35));
            menu.listener = this;
            state = 2;
        }
        else {
            if (menu != null) {
                // Key 5 is swallowed while the menu is open and never reaches handleKey.
                if (keyCode == KEY_NUM5) {//no  action on this!!!
                }
                else {
                    menu.handleKey(keyCode);
                }
            }
            else {
                // Codes -1 to -4 act like keys 2, 8, 4 and 6. Any other key changes nothing.
                switch (keyCode) {
                    case KEY_NUM0:
                        setKeyState(0);
                        break;
                    case KEY_NUM2:
                    case -1:
                        setKeyState(2);
                        break;
                    case KEY_NUM4:
                    case -3:
                        setKeyState(4);
                        break;
                    case KEY_NUM5:
                        setKeyState(5);
                        break;
                    case KEY_NUM6:
                    case -4:
                        setKeyState(6);
                        break;
                    case KEY_NUM8:
                    case -2:
                        setKeyState(8);
                        break;
                    case KEY_STAR:
                        setKeyState(10);
                        break;
                    case KEY_POUND:
                        setKeyState(11);
                        break;
                }
            }
        }
    }

    protected final void keyReleased(final int keyCode) {
        switch (keyCode) {
            case KEY_NUM0:
                // Only the first jumping actor in array order is cleared.
                for (int indx = 0; indx < players.length; indx++) {
                    if (players[indx].jumping) {
                        players[indx].jumping = false;
                        break;
                    }
                }
                keyZero = false;
                break;
            case KEY_NUM2:
            case -1:
                keyUp = false;
                break;
            case KEY_NUM5:
                keyFire = false;
                // Stops at the first actor that is either attacking with its icon shown or
                // jumping, and clears only that flag.
                for (int i = 0; i < players.length; i++) {
                    if (players[i].attacking && players[i].showsIcon) {
                        players[i].attacking = false;
                        break;
                    }
                    if (players[i].jumping) {
                        players[i].jumping = false;
                        break;
                    }
                }
                break;
            case KEY_NUM8:
            case -2:
                keyDown = false;
                break;
            case KEY_NUM4:
            case -3:
                keyLeft = false;
                break;
            case KEY_NUM6:
            case -4:
                keyRight = false;
                break;
            case KEY_STAR:
                keyStar = false;
                break;
            case KEY_POUND:
                keyHash = false;
                break;
        }
    }

    /**
     * Pressing a new key replaces the held one, even while the old key is still down. An unknown
     * value leaves every flag cleared.
     */
    private void setKeyState(final int key) {
        keyUp = false;
        keyLeft = false;
        keyFire = false;
        keyRight = false;
        keyDown = false;
        keyZero = false;
        keyStar = false;
        keyHash = false;
        switch (key) {
            case 0:
                keyZero = true;
                break;
            case 2:
                keyUp = true;
                break;
            case 4:
                keyLeft = true;
                break;
            case 5:
                keyFire = true;
                break;
            case 6:
                keyRight = true;
                break;
            case 8:
                keyDown = true;
                break;
            case 10:
                keyStar = true;
                break;
            case 11:
                keyHash = true;
                break;
        }
    }

    private void applyKeys(final Actor actor) {
        // Every actor gets the same flags, so each actor must decide for itself whether to act on
        // them.
        actor.update(keyUp, keyLeft, keyFire, keyRight, keyDown, keyZero, keyStar, keyHash);
    }

    private void releaseResources() {
        running = false;
        scroller = null;
        resources = null;
        ball = null;
        players = null;
        moving = false;
        // Also resets the static scores, so the next match starts from zero.
        timeLeft = 60;
        timeText = null;
        timeOver = false;
        message = null;
        halfFinished = false;
        score = opponentScore = 0;
    }

    public final void menuSelected(final Menu selectedMenu, final String flag) {
        // A null flag is ignored.
        if (flag == null) {
            return;
        }

        if ("CLOSE".equals(flag)) {
            menu.closed = true;
            menu = null;
            state = 1;
        }
        else {
            if (menu.getSelectedItem().equals(menuItems[0][1])) {
                menu = null;
                // Resuming clears the menu and restores state 1.
                state = 1;
            }
            else if (menu.getSelectedItem().equals(menuItems[0][2])) {
                System.gc();
                // The menu is cleared but state stays 2. showNotify sets it back to 1 when this
                // canvas is shown again, because the menu is now null.
                menu = null;

                Display.getDisplay(Ball_MIDlet.instance).setCurrent(new HelpCanvas(this));
            }
            else if (menu.getSelectedItem().equals(menuItems[0][4])) {
                // Leaves for GameCanvas(0, 0, 0) at stage 4 without saving.
                releaseResources();
                GameCanvas.stage = 4;
                System.gc();
                Display.getDisplay(Ball_MIDlet.instance).setCurrent(new GameCanvas(0, 0, 0));
            }
            else if (menu.getSelectedItem().equals(menuItems[1][1])) {
                // The sound branches leave the menu open.
                SoundPlayer.stopSound();
                Ball_MIDlet.soundPlayer.enable();
                Ball_MIDlet.instance.saveSound((byte) 34);
            }
            else if (menu.getSelectedItem().equals(menuItems[1][2])) {
                Ball_MIDlet.soundPlayer.disable();
                Ball_MIDlet.instance.saveSound((byte) 0);
            }
        }
    }

    // APPLICATION
    public final void hideNotify() {
        // Hiding the canvas stops updates, and showing it resumes them unless the menu is open.
        state = 2;
    }

    /**
     * Resumes only when no menu is open, so returning to the canvas with the menu still shown
     * stays paused.
     */
    public final void showNotify() {
        if (menu == null) {
            state = 1;
        }
    }
}
