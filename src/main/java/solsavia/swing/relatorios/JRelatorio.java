package solsavia.swing.relatorios;

import java.awt.Component;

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
            // The children are read before the first move, so none slides past the index.
            Component c[] = getComponents();
            for(int i=0;i<c.length;i++)
                if(c[i] instanceof JCampoRelatorio)
                    jr.add(((JCampoRelatorio)c[i]).clone());
                else
                    jr.add(c[i]);
        }
        return jr;
    }
    

}
