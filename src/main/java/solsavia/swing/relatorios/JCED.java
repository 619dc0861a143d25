package solsavia.swing.relatorios;

import java.io.Serializable;

/**
 *Camada de origem de dados de JFRelatorio.
 *<p>
 *Uma das principais caracteristicas de um framework de geração de relatórios
 *é a possibilidade da origem dos dados ter uma implementação genérica, ou seja,
 *os dados devem estar do mesmo formato. Essa caracteristica também deve ser aplicada
 *no JFRelatorio. Apesar da implementação desta interface ser muito simples, caso ela
 *for implementada de forma incorreta o comportamento em tempo de execução será imprevisivel.
 *</p>
 * @see solsavia.swing.relatorios.JFRelatorio
 * @see solsavia.swing.relatorios.JCED
 */
public interface JCED extends Serializable{

    /**Retorna o próximo item da lista.
     *<p>
     *Este método não deve ser chamado sem uma chamada ao método <code>existeItens</code>.
     *A cada chamada do método <code>proximoItem</code> será retorna o valor próximo item
     *da lista. O cursor deve estar sempre no registro abaixo do item sendo atualmente fornecido.
     *</p>
     *@return Conjunto de objetos do tipo JDado.
     *@throws java.lang.Exception Lançada se ocorrer algum erro nesta operação.
     */
    public JDado[] proximoItem() throws Exception;

    /** Verifica se há registros restantes.
     *@return Caso positivo o método retorna <code>true</code> e caso contrário <code>false</code>.
     *@throws java.lang.Exception Lançada se ocorrer algum erro nesta operação.
     */
    public boolean existeItens() throws Exception;

    /**Método chamado antes da extração dos dados.
     *@throws java.lang.Exception Lançada se ocorrer algum erro nesta operação.
     */
    public void iniciar() throws Exception;

    /**Método chamado após a extração dos dados.
     *@throws java.lang.Exception Lançada se ocorrer algum erro nesta operação.
     */
    public void finalizar() throws Exception;

}
