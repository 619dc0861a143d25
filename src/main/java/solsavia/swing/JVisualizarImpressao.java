/*
 * Builds a dialog that puts a JVImpressao preview pane under a one-row toolbar with print,
 * page-setup, first/previous/next/last buttons, a read-only page number, a page total, and a zoom
 * list. Each handler delegates to the pane (imprimir, pageDialog with setFormatacao,
 * selecionarPagina, setZoom) and then copies the pane's zero-based index into the text field as a
 * one-based number. Callers add pages through getJVImpressao() before showing the dialog, because
 * the total label and the initial zoom are refreshed only in the componentShown handler. Nothing
 * is previewed until a navigation button selects a page.
 */
package solsavia.swing;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class JVisualizarImpressao extends JDialog {
  
  public JVisualizarImpressao(Frame parent, boolean modal) {
    
    // The superclass constructor must run first and can take a null parent; modal makes setVisible
    // block until the dialog closes.
    super(parent, modal);
    
    /*Inicializar os elementos*/
    this.initComponents();
    
    /*Colocar a janela no centro da tela*/
    try{
            int height = this.getToolkit().getScreenSize().height;
            int width = this.getToolkit().getScreenSize().width;
            int larg = getWidth();
            int alt = getHeight();
            // Centres the packed dialog on the screen: a 830x420 dialog on a 1920x1080 screen gets
            // its origin at (545, 330).
            this.setBounds((width-larg)/2,(height-alt)/2,larg,alt);
        }catch(Exception e){
            // A failure while centring is shown in a message box with no parent instead of being
            // thrown, so the dialog is still built.
            JOptionPane.showMessageDialog(null,e.getMessage());
        }
    }
  
    private void initComponents() {
        this.jPanel1 = new JPanel();
        this.jButton1 = new JButton();
        this.jButton2 = new JButton();
        this.jButton3 = new JButton();
        this.jButton4 = new JButton();
        this.jButton5 = new JButton();
        this.jButton6 = new JButton();
        this.jTextField1 = new JTextField();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jComboBox1 = new JComboBox();
        this.jVImpressao = new JVImpressao();
        
        // Closing disposes the dialog, which lets the modal setVisible call in main return and the
        // owner be released.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Runs every time the dialog becomes visible, so pages added between showings are counted
        // again and the zoom is reset to 100 %.
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }

        });

        this.jPanel1.setLayout(new java.awt.GridBagLayout());

        this.jPanel1.setBorder(BorderFactory.createEtchedBorder());
        this.jButton1.setText("Imprimir");
        this.jButton1.setBorderPainted(false);
        this.jButton1.setFocusPainted(false);
        this.jButton1.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Toolbar columns are 0 print, 1 configure, 2 first, 3 previous, 4 page field, 5 total
        // label, 6 next, 7 last, 8 zoom label and 9 zoom list; gridx values 4 and 5 sit between
        // the previous and next buttons. The negative ipady shortens each button to fit the
        // 28-pixel toolbar height set in the layout below.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 18;
        gridBagConstraints1.ipady = -3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 10, 4, 0);
        this.jPanel1.add(this.jButton1, gridBagConstraints1);

        this.jButton2.setText("Configurar");
        this.jButton2.setBorderPainted(false);
        this.jButton2.setFocusPainted(false);
        this.jButton2.addActionListener(new java.awt.event.ActionListener() {
           
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 5;
        gridBagConstraints1.ipady = -3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
        this.jPanel1.add(this.jButton2, gridBagConstraints1);

        this.jButton3.setText("<<");
        this.jButton3.setBorderPainted(false);
        this.jButton3.setFocusPainted(false);
        this.jButton3.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 40;
        gridBagConstraints1.ipady = -3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
        this.jPanel1.add(this.jButton3, gridBagConstraints1);

        this.jButton4.setText("<");
        this.jButton4.setBorderPainted(false);
        this.jButton4.setFocusPainted(false);
        this.jButton4.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 48;
        gridBagConstraints1.ipady = -3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
        this.jPanel1.add(this.jButton4, gridBagConstraints1);

        this.jButton5.setText(">");
        this.jButton5.setBorderPainted(false);
        this.jButton5.setFocusPainted(false);
        this.jButton5.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 48;
        gridBagConstraints1.ipady = -3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
        this.jPanel1.add(this.jButton5, gridBagConstraints1);

        this.jButton6.setText(">>");
        this.jButton6.setBorderPainted(false);
        this.jButton6.setFocusPainted(false);
        this.jButton6.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 40;
        gridBagConstraints1.ipady = -3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
        this.jPanel1.add(this.jButton6, gridBagConstraints1);

        // Disabled because the field only reports the current page; typing a number cannot select
        // a page.
        this.jTextField1.setEnabled(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 24;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 10, 4, 0);
        this.jPanel1.add(this.jTextField1, gridBagConstraints1);

        // The text is replaced by "de " plus the page count in formComponentShown.
        this.jLabel1.setText("de X");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 19;
        gridBagConstraints1.ipady = 6;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 10, 4, 0);
        this.jPanel1.add(this.jLabel1, gridBagConstraints1);

        this.jLabel2.setText("Zoom");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipady = 6;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 10, 4, 0);
        this.jPanel1.add(this.jLabel2, gridBagConstraints1);

        // Every entry ends with a space and a percent sign, the two characters that
        // jComboBox1ItemStateChanged strips before parsing. Index 9 is "100 %", the entry chosen
        // when the dialog is shown.
        this.jComboBox1.setModel(new DefaultComboBoxModel<String>(new String[]{"5 %", "10 %", "25 %", "30 %","45 %", "60 %", "70 %", "80 %","90 %", "100 %", "150 %", "200 %" ,"250 %", "300 %", "350 %", "500 %", "600 %", "700 %","800 %", "900 %", "1000 %"}));
        this.jComboBox1.addItemListener(new java.awt.event.ItemListener() {
           
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 57;
        gridBagConstraints1.ipady = -2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 14, 4, 5);
        this.jPanel1.add(this.jComboBox1, gridBagConstraints1);

        // The toolbar keeps a fixed 28-pixel height while the preview takes all remaining height;
        // both stretch across the full width, with 816 and 364 as the default sizes pack starts
        // from.
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(this.jPanel1, GroupLayout.DEFAULT_SIZE, 816, Short.MAX_VALUE)
                .add(this.jVImpressao, GroupLayout.DEFAULT_SIZE, 816, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(this.jPanel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(this.jVImpressao, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE))
        );
        this.pack();
    }

    /**
     * Item listeners fire for both deselection and selection, and each call reads the current
     * selection, so setZoom can run twice with the same value. Example: "150 %" has length 5,
     * substring(0, 3) gives "150", and setZoom receives 150.0.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {
        if(this.jComboBox1.getSelectedIndex() >= 0){
            String zoom = (String)this.jComboBox1.getSelectedItem();
            zoom = zoom.substring(0,zoom.length()-2);
            this.getJVImpressao().setZoom(Double.parseDouble(zoom));
        }
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        // The model starts on index 0, so selecting index 9 changes the selection and fires the
        // item listener, which applies a 100 % zoom.
        this.jComboBox1.setSelectedIndex(9);
        this.jLabel1.setText("de " + this.getJVImpressao().getPaginas().size());
        // With no page selected the index is -1, so the field shows 0 until a navigation button is
        // used.
        this.jTextField1.setText(this.getJVImpressao().getIndex()+1 + "");
    }

    /**
     * Jumps to the last page. With an empty list the target is -1, selecionarPagina throws, the
     * trace is printed, and the field is left unchanged.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt){
        try{
            this.getJVImpressao().selecionarPagina(this.getJVImpressao().getPaginas().size()-1);
            this.jTextField1.setText(this.getJVImpressao().getIndex()+1 + "");
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Advances one page unless already on the last one; from index -1 it selects page 0. With an
     * empty list the guard compares -1 < -1, so nothing is selected, and the field is still
     * rewritten with the current index.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt){
        try{
        if(this.getJVImpressao().getIndex() < this.getJVImpressao().getPaginas().size()-1)
            this.getJVImpressao().selecionarPagina(this.getJVImpressao().getIndex()+1);
        this.jTextField1.setText(this.getJVImpressao().getIndex()+1 + "");
        }
        catch(Exception e){
            e.printStackTrace();
        }
        
    }

    /**
     * Steps back one page only when the index is above 0, so nothing happens on the first page or
     * when no page is selected.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt){
        if(this.getJVImpressao().getIndex() > 0){
            try{
                this.getJVImpressao().selecionarPagina(this.getJVImpressao().getIndex()-1);
                this.jTextField1.setText(this.getJVImpressao().getIndex()+1 + "");
            }catch(JVException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Jumps to page 0; an empty list makes selecionarPagina throw, which is printed and leaves the
     * field as it was.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt){
        try{
            this.getJVImpressao().selecionarPagina(0);
            this.jTextField1.setText(this.getJVImpressao().getIndex()+1 + "");
        }catch(JVException ex){
            ex.printStackTrace();
        }
    }

    /**
     * PrinterJob.pageDialog returns the format it was given when the user cancels, so
     * setFormatacao runs in both cases and simply re-applies the same sizes after a cancel.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt){
        this.getJVImpressao().setFormatacao(this.getJVImpressao().getServicoImpressao().pageDialog(this.getJVImpressao().getFormatacao()));
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt){
        
        // imprimir returns without printing or raising an error when the system print dialog is
        // cancelled.
        try{
            // Print errors are shown to the user and written to the error stream; the dialog
            // stays open.
            this.getJVImpressao().imprimir();    
        }catch(JVException ex){
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this,ex.getMessage());
        }
        
    }
    
    /**
     * Entry point that opens the dialog with no pages, built on the event thread with an owner
     * frame that is never shown and is disposed once the dialog closes.
     */
    public static void main(String args[]) {
        
        
        
        java.awt.EventQueue.invokeLater(new Runnable() {
            
            public void run() {
                JVisualizarImpressao dialog = new JVisualizarImpressao(new javax.swing.JFrame(), true);
                dialog.setVisible(true);
                // The dialog is modal, so this runs once it closes and lets the program end.
                dialog.getOwner().dispose();
            }
        });
    }

    /**
     * Callers use this pane to add pages and to read the page format before and after showing the
     * dialog.
     */
    public JVImpressao getJVImpressao() {
        return this.jVImpressao;
    }

    protected void setJVImpressao(JVImpressao jVImpressao) {
        this.jVImpressao = jVImpressao;
    }
    
    /**
     * The buttons follow toolbar order: 1 print, 2 configure, 3 first, 4 previous, 5 next, 6 last.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JTextField jTextField1;
    private JVImpressao jVImpressao;
    
}
