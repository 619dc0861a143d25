package solsavia.swing.relatorios;

import javax.swing.JPanel;

/**Rodapé do relatório
 */
public class JRodape extends JPanel implements Cloneable{

    /**Clona o objeto.
     *<p>
     *O clone é superficial, isto é, nenhum objeto contido no clone é um clone, enquanto
     *que todos os objetos presentes neste objecto são referenciados. Somente os tipos
     *primitivos são copiados.
     *</p>
     */
    @Override
    public JRodape clone() {
        try{
            // Cannot fail because this class implements Cloneable. The copy shares its children
            // with the original.
            return (JRodape)super.clone();
        }
        catch(CloneNotSupportedException e){
            // Unreachable while the class implements Cloneable.
            throw new Error("This should never happen!");
        }
    }

}
