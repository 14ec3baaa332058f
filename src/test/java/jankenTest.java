/*
 * Tests a janken AWT frame by sending it synthetic key and window events and then reading its
 * display string fields. Helpers build KEY_PRESSED events aimed at the frame, poll the fields
 * until a condition holds, and check a shown result against the rules of the game. Each round runs
 * on a thread the frame exposes as round, so tests wait for that thread to finish before pressing
 * more keys.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class jankenTest {

    static final String PROMPT = "グー = 0 チョキ = 1 パー = 2";
    static final String[] HANDS = {"グー", "チョキ", "パー"};

    janken game;

    /**
     * Disposes all frames, including any opened through main, so a window from one test never
     * turns up in a later test's Frame.getFrames scan.
     */
    @AfterEach
    void close() {
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    void open() {
        game = new janken();
        game.init();
    }

    /**
     * No modifiers and an undefined char, so listeners can only go by the key code.
     */
    KeyEvent key(int keyCode) {
        return new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
                KeyEvent.CHAR_UNDEFINED);
    }

    void press(int keyCode) {
        game.dispatchEvent(key(keyCode));
    }

    /** Checks the lines shown after choosing HANDS[mine] and returns the CPU's hand. */
    String assertResult(int mine) {
        assertEquals("あなた：" + HANDS[mine], game.d1_string);
        String cpu = game.d2_string.substring("CPU:".length());
        int theirs = Arrays.asList(HANDS).indexOf(cpu);
        assertTrue(theirs >= 0, game.d2_string);
        // グー beats チョキ, チョキ beats パー and パー beats グー.
        String[] results = {"あいこ、最初に戻るには、Enterキーを押す。", "成功、最初に戻るには、Enterキーを押す。",
                "負け、最初に戻るにはEnterキーを押す。"};
        // Example: mine 0 (グー) against theirs 1 (チョキ) gives (1 - 0 + 3) % 3 = 1, a win; against 2
        // (パー) it gives 2, a loss. The +3 keeps the difference non-negative before the modulo.
        assertEquals(results[(theirs - mine + 3) % 3], game.d3_string, HANDS[mine] + " against " + cpu);
        assertEquals("終了するには、ウィンドウを閉じる", game.d4_string);
        return cpu;
    }

    /**
     * Checks the condition before the deadline, so one that already holds passes at once;
     * otherwise it polls every 10 ms and fails after 5 seconds.
     */
    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    @Test
    void startPrintsAndOpensTheWindow() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The capture is restored in the finally block even if main throws, so later output still
        // reaches the console.
        System.setOut(new PrintStream(printed, true));
        try {
            janken.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().startsWith("start..."));
        janken shown = null;
        // If several janken frames are visible, the last one found wins; if none is, shown stays
        // null and the title check fails with a NullPointerException.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof janken && f.isVisible()) {
                shown = (janken) f;
            }
        }
        assertEquals("じゃんけんゲーム", shown.getTitle());
        assertEquals(600, shown.getWidth());
        assertEquals(600, shown.getHeight());
        assertEquals("ゲームを開始します。", shown.d_string);
        assertEquals("続けるには、Enterキーを押してください。", shown.d1_string);
    }

    @Test
    void enterPlaysARoundUpToThePrompt() throws InterruptedException {
        open();
        long start = System.currentTimeMillis();
        press(KeyEvent.VK_ENTER);
        await(() -> "".equals(game.d1_string), "the lines to clear");
        await(() -> "じゃん".equals(game.d_string), "じゃん");
        await(() -> "けん".equals(game.d_string), "けん");
        await(() -> PROMPT.equals(game.d_string), "the prompt");
        long took = System.currentTimeMillis() - start;
        // The bounds accept a run from the Enter press to the prompt of 2.9 to 4.5 seconds.
        assertTrue(took >= 2900 && took < 4500, "round took " + took + " ms");

        // Enter before choosing starts the next round, which drops the earlier hand listener.
        await(() -> !game.round.isAlive(), "the round to end");
        press(KeyEvent.VK_ENTER);
        await(() -> "じゃん".equals(game.d_string), "じゃん");
        await(() -> PROMPT.equals(game.d_string) && !game.round.isAlive(), "the second prompt");
        // Two listeners: the frame's own and the hand listener of the second round only.
        assertEquals(2, game.getKeyListeners().length);
    }

    @Test
    void eachRoundTakesOneHandAndShowsTheRule() throws InterruptedException {
        open();
        int[] keys = {KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2};
        for (int i = 0; i < 3; i++) {
            press(KeyEvent.VK_ENTER);
            assertEquals("", game.d2_string);
            assertEquals("", game.d3_string);
            assertEquals("", game.d4_string);
            await(() -> PROMPT.equals(game.d_string) && !game.round.isAlive(), "the prompt");

            // Neither key is a hand, so both must leave the lines empty.
            press(KeyEvent.VK_5);
            press(KeyEvent.VK_NUMPAD0);
            assertEquals("", game.d1_string);
            assertEquals("", game.d2_string);

            // The hand listener at index 1 is kept before the frame removes it, so it can still be
            // called directly afterwards.
            KeyListener hand = game.getKeyListeners()[1];
            press(keys[i]);
            assertResult(i);
            // The hand listener is gone: only the frame's own key listener is left.
            assertEquals(1, game.getKeyListeners().length);

            // The same hand against each of the CPU's hands.
            Set<String> met = new HashSet<>();
            // Ends only once the CPU has shown all three hands, so it relies on the CPU's choice
            // varying between calls.
            while (met.size() < 3) {
                hand.keyPressed(key(keys[i]));
                met.add(assertResult(i));
            }
        }
    }

    @Test
    @SuppressWarnings("removal")
    void closingTheWindowExitsWithZero() {
        open();
        // -1 marks that no exit was requested.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // Allows every other permission but turns an exit into a SecurityException that records
        // the status, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {}

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            assertThrows(SecurityException.class,
                    () -> game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING)));
        } finally {
            // Restored in the finally block so that later tests run without the stub.
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
    }
}
