/*
 * Runs a rock-paper-scissors game in a 600 by 600 AWT window that draws five text lines held in
 * frame fields. Enter starts a round on a separate thread. That thread counts in with one-second
 * pauses, lists the three hands with their digit keys and then adds a hand listener that removes
 * itself once a hand is chosen. Pressing 0, 1 or 2 records the player's hand, draws a random CPU
 * hand and writes the CPU line and the outcome into those fields. The round thread and the key
 * callbacks both write the shared string fields, and paint only reads them.
 */
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Random;

/**
 * The frame is its own window and key listener, so its Enter handler stays registered while each
 * round's hand listener is added beside it.
 */
class janken extends Frame implements WindowListener, KeyListener {

    public static void main(String[] args) {
        System.out.println("start...");

        new janken().init();
        return;
    }

    public void init() {
        setTitle("じゃんけんゲーム");
        setBounds(0, 0, 600, 600);

        addWindowListener(this);
        // start_game runs before setVisible so that the first paint finds d_string set, because
        // drawString throws on a null string.
        start_game();
        addKeyListener(this);
        setVisible(true);

    }



    private void start_game(){
        d_string = "ゲームを開始します。";
        d1_string = "続けるには、Enterキーを押してください。";
    }

    /**
     * Each dN_string field is one display line read by paint; the round thread and the key
     * callbacks overwrite them and then call repaint.
     */
    String d1_string = "";
    public Graphics g;

    String d_string = null;
    int x1;
    int y1;


    String d3_string = "";
    String d2_string = "";
    String d4_string = "";
    int x2;
    int y2;
    @Override
    public void paint(Graphics g) {
        // The lines sit at fixed heights, y 100, 150, 180, 200 and 220, in the order d, d1, d2,
        // d3, d4; during a round d1 shows the player's hand, d2 the CPU's hand, and d3 and d4 the
        // result.
        g.setFont(new Font("Arial", Font.BOLD, 20));
        g.drawString(d_string, 10, 100);
        g.drawString(d1_string, 10, 150);
        g.drawString(d2_string, 10, 180);
        g.drawString(d3_string, 10, 200);
        g.drawString(d4_string, 10, 220);
    }

    int x = 0;
    int y = 0;

    public void draw_startmenu() {
        x = 10;
        y = 20;

        d_string = "hello.";

    }


    public String game_start = "ゲーム開始";
    public String typed_Enter = "Please pressed enter key";




    // WindowListener で定義されたメソッドのスタブです
    public void windowOpened(WindowEvent e) {}
    /**
     * Closing the window ends the whole JVM, including a round thread that is still sleeping.
     */
    public void windowClosing(WindowEvent e) {
        System.exit(0);
    }
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    // KeyListener で定義されたメソッドは以下です
    public void keyPressed(KeyEvent e) {
        System.out.println("key press");

        // Only Enter is handled here; the digit keys go to the listener that a round adds.
        switch(e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                System.out.println("enter key pressed");
                // Enter clears the CPU and result lines, then starts a new round on its own
                // thread, unless a round is still running.
                d2_string = "";
                d3_string = "";
                d4_string = "";
                repaint();
                first_stage();
        }

    }

    /**
     * Holds the latest round's thread, or null before the first Enter, so first_stage can refuse
     * to start a second round alongside it.
     */
    stage1 round;

    public void first_stage(){
        // A round counts as running only during its countdown. run returns right after adding the
        // hand listener, so Enter pressed while waiting for a hand starts a fresh round.
        if(round != null && round.isAlive()){
            return;
        }
        // A hand listener left by an earlier round that got no choice is dropped.
        for(KeyListener k : getKeyListeners()){
            if(k != this){
                removeKeyListener(k);
            }
        }
        // A new Thread object is needed each time, because a finished thread cannot be started
        // again.
        round = new stage1();
        round.start();
    }

    public void keyReleased(KeyEvent e) {

    }

    public void keyTyped(KeyEvent e) {

    }

    class stage1 extends Thread{

        String[] jan_ken = {"じゃん", "けん", "どれか、選んでください"};
        String[] pose  = {"グー = 0", "チョキ = 1", "パー = 2"};

        /**
         * Indexed the same way as pose and the digit keys: 0 グー, 1 チョキ, 2 パー. The checks in gu,
         * tyoki and par compare against these exact strings.
         */
        String[] choosing = {"グー", "チョキ", "パー"};

        public void run(){
            // An InterruptedException from sleep, or any other exception, ends the round silently.
            try {

                d1_string = "";
                d_string = "";
                repaint();
                // The three one-second sleeps give about three seconds of blank, じゃん and けん before
                // the hand menu appears.
                Thread.sleep(1000);
                System.out.println(jan_ken[0]);
                d_string = jan_ken[0];
                repaint();
                Thread.sleep(1000);
                System.out.println(jan_ken[1]);
                repaint();
                d_string = jan_ken[1];
                Random rn = new Random();
                Thread.sleep(1000);

                // Each pass prints one hand to the console but sets d_string to the same string
                // listing all three hands.
                for(int i = 0; i < 3; i++){
                    System.out.println(pose[i]);
                    d_string = pose[0] + " " + pose[1] + " " + pose[2];
                    repaint();
                }
                // Digit keys pressed before this call are ignored, since no listener handles them
                // yet.
                choose_key();

                System.out.println("選ぶ：" + pose[rn.nextInt(3)]);
            } catch (Exception e){}
        }

        public void choose_key(){
            // The listener is added to the enclosing frame and removes itself once a hand is chosen.
            addKeyListener(new KeyListener(){
                @Override
                public void keyPressed(KeyEvent e) {
                    System.out.println("Press: " + KeyEvent.getKeyText(e.getKeyCode()));
                    // Any key other than 0, 1 or 2 is ignored, and the listener stays in place.
                    switch(e.getKeyCode()){
                        case KeyEvent.VK_0:
                            pose0();
                            break;
                        case KeyEvent.VK_1:
                            pose1();
                            break;
                        case KeyEvent.VK_2:
                            pose2();
                            break;
                    }
                }

                public void pose0(){
                    System.out.println("グーを選びました");
                    repaint();
                    d1_string = "あなた：" + choosing[0];
                    cpu(choosing[0]);
                }
                public void pose1(){
                    System.out.println("チョキを選びました");
                    repaint();
                    d1_string = "あなた：" + choosing[1];
                    cpu(choosing[1]);
                }
                public void pose2(){
                    System.out.println("パーを選びました");
                    repaint();
                    d1_string = "あなた：" + choosing[2];
                    cpu(choosing[2]);
                }
                public void cpu(String choose){
                    // The listener is removed before the result is computed, so a second digit
                    // pressed afterwards cannot change this round.
                    removeKeyListener(this);
                    // nextInt(3) gives 0, 1 or 2, so exactly one branch below runs. Example: the
                    // player presses 1 and the CPU draws 0; gu("チョキ") matches neither パー nor グー,
                    // so ng shows a loss.
                    int chosed = new Random().nextInt(3);
                    System.out.println("CPU: " + chosed);
                    if(chosed == 0){
                        gu(choose);
                    }
                    if(chosed == 2){
                        par(choose);
                    }
                    if(chosed == 1){
                        tyoki(choose);
                    }

                }

                public String chosed = "";
                public void gu(String choose){
                    System.out.println("cpu: グー");
                    d2_string = "CPU:グー";
                    // The hand that beats the CPU's calls ok, the same hand aiko, any other ng.
                    // tyoki and par follow the same rule.
                    if(choose.equals("パー")){
                        ok();
                    }else if(choose.equals("グー")){
                        aiko();
                    }else{
                        ng();
                    }
                }

                public void tyoki(String choose){
                    System.out.println("cpu: チョキ");
                    d2_string = "CPU:チョキ"; 
                    if(choose.equals("グー")){
                        ok();
                    }else if(choose.equals("チョキ")){
                        aiko();
                    }else{
                        ng();
                    }
                }

                // Each outcome method writes only d3 and d4. d1 and d2 keep both hands until Enter
                // clears d2 to d4 and the next round's run clears d1.
                public void ng(){
                    System.out.println("失敗");
                    d3_string = "負け、最初に戻るにはEnterキーを押す。";
                    d4_string = "終了するには、ウィンドウを閉じる";
                }

                public void par(String choose){
                    System.out.println("cpu: パー");
                    d2_string = "CPU:パー";
                    if(choose.equals("チョキ")){
                        ok();
                    }else if(choose.equals("パー")){
                        aiko();
                    }else{
                        ng();
                    }
                }

                public void ok(){
                    System.out.println("成功");
                    d3_string = "成功、最初に戻るには、Enterキーを押す。";
                    d4_string = "終了するには、ウィンドウを閉じる";
                }

                public void aiko(){
                    System.out.println("あいこ");
                    d3_string = "あいこ、最初に戻るには、Enterキーを押す。";
                    d4_string = "終了するには、ウィンドウを閉じる";
                }

                private void sstart_game(){

                }

                @Override
                public void keyReleased(KeyEvent e) {

                }



                @Override
                public void keyTyped(KeyEvent e) {

                }



            });
        }
    }
}
