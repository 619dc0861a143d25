package solsavia.swing.relatorios;

import java.io.Serializable;

/**Dado fornecido pela camada de origem de dados ao relatório.
 *<p>
 *Cada objeto associa um nome a um valor. O nome é comparado com o nome dos
 *objetos JCampoRelatorio, sem diferenciar maiúsculas de minúsculas.
 *</p>
 *@see solsavia.swing.relatorios.JCED
 *@see solsavia.swing.relatorios.JCampoRelatorio
 */
public class JDado implements Serializable{

    private String nome = null;
    private Object valor = null;

    /**Cria o dado.
     *@param nome Nome do dado, por exemplo "tabela.campo".
     *@param valor Valor do dado; pode ser null.
     */
    public JDado(String nome, Object valor) {
        this.nome = nome;
        this.valor = valor;
    }

    /**Retorna o nome do dado.
     */
    public String getNome() {
        return nome;
    }

    /**Retorna o valor do dado.
     */
    public Object getValor() {
        return valor;
    }

}
