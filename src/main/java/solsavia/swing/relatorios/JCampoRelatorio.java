package solsavia.swing.relatorios;

import javax.swing.JLabel;

/**Campo do relatório.
 *<p>
 *O texto do campo recebe o valor do objeto JDado cujo nome é igual ao nome
 *do campo, sem diferenciar maiúsculas de minúsculas.
 *</p>
 *@see solsavia.swing.relatorios.JDado
 */
public class JCampoRelatorio extends JLabel implements Cloneable{

    /**Clona o objeto.
     *<p>
     *O clone é um novo campo com o mesmo nome, texto, aparência, tamanho e posição,
     *de modo que cada linha do relatório mantém o seu próprio valor.
     *</p>
     *@return Retorna o objeto clone
     */
    @Override
    public JCampoRelatorio clone() {
        JCampoRelatorio jc = new JCampoRelatorio();
        jc.setName(getName());
        jc.setText(getText());
        jc.setFont(getFont());
        jc.setForeground(getForeground());
        jc.setBackground(getBackground());
        jc.setOpaque(isOpaque());
        jc.setHorizontalAlignment(getHorizontalAlignment());
        jc.setVerticalAlignment(getVerticalAlignment());
        jc.setBounds(getBounds());
        return jc;
    }

}
