package solsavia.swing.relatorios;

import javax.swing.JPanel;

/**Cabeçalho do relatório.
 */
public class JCabecalho extends JPanel implements Cloneable{

    /**Clona o objeto.
     *<p>
     *O clone é superficial, isto é, nenhum objeto contido no clone é um clone, enquanto
     *que todos os objetos presentes neste objecto são referenciados. Somente os tipos
     *primitivos são copiados.
     *</p>
     */
    @Override
    public JCabecalho clone() {
        try{
            // Object.clone cannot fail here because this class implements Cloneable. The copy
            // shares every referenced object, including the child components.
            return (JCabecalho)super.clone();
        }
        catch(CloneNotSupportedException e){
            // Unreachable while the class implements Cloneable.
            throw new Error("This should never happen!");
        }
    }

}
