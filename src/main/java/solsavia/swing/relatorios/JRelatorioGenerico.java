package solsavia.swing.relatorios;

/**Relatório genérico
 *<p>
 *Esta classe contém toda a estrutura necessária para que é feito manipulado
 *um objeto do tipo <code>JFRelatorio</code>. Para maiores informações consulte
 *a documentação de <code>JFRelatorio</code> e JCED.
 *</p>
 *@see solsavia.swing.relatorios.JCED
 *@see solsavia.swing.relatorios.JFRelatorio
 */
public class JRelatorioGenerico extends JFRelatorio {
    
    /**Cria o relatório.
     */
    public JRelatorioGenerico() {
        // This calls this class's own private initComponents after JFRelatorio's constructor has
        // run its own. The background ends up white, and 538x200 replaces the preferred size set
        // by the superclass.
        initComponents();
    }            
    
    /**Este método é iniciado automaticamente.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        setBackground(java.awt.Color.WHITE);
        setPreferredSize(new java.awt.Dimension(538, 200));
        addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
                formAncestorMoved(evt);
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });
    }//GEN-END:initComponents

    /**
     * Intentionally empty; ancestor moves need no handling.
     */
    private void formAncestorMoved(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_formAncestorMoved
    }//GEN-LAST:event_formAncestorMoved
}
