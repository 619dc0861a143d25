package solsavia.swing.relatorios;

import javax.swing.JPanel;

/**Área de dados do relatório.
 */
public class JRelatorio extends JPanel implements Cloneable{
    
    /**Clona o objeto
     *<p>
     *Os objetos JCampoRelatorio contidos neste objeto são clonados; os demais
     *componentes são transferidos para o clone sem serem copiados.
     *</p>
     *@return Retorna o objeto clone
     */
    @Override
    public JRelatorio clone() {
        // JCampoRelatorio children are cloned. Other children are passed to the clone's add, which
        // detaches them from their former parent, so they move instead of being copied. The layout
        // object is shared.
        JRelatorio jr = new JRelatorio();
        jr.setPreferredSize(getPreferredSize());
        jr.setSize(getSize());
        jr.setForeground(getForeground());
        jr.setBackground(getBackground());
        jr.setOpaque(isOpaque());
        jr.setLayout(getLayout());
        jr.setLocation(getLocation());
        
        synchronized (this){
            for(int i=0;i<getComponentCount();i++)
                if(getComponent(i) instanceof JCampoRelatorio)
                    jr.add(((JCampoRelatorio)getComponent(i)).clone());
                else
                    jr.add(getComponent(i));
        }
        return jr;
    }
    

}
