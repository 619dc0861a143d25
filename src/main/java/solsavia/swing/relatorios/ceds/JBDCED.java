package solsavia.swing.relatorios.ceds;

import solsavia.swing.relatorios.JCED;
import solsavia.swing.relatorios.JDado;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Arrays;

/**Camada de entrada de dados via banco de dados.
 *<p>
 *Uma das principais caracteristicas de um framework de geração de relatórios
 *é a possibilidade da origem dos dados ter uma implementação genérica, ou seja,
 *os dados devem estar do mesmo formato. Essa caracteristica também deve ser aplicada
 *no JFRelatorio. Essa classe implementa a camada que recebe os dados do banco de dados.
 *É importante que a coluna do objeto ResultSet seja, de preferencia, formata da seguinte
 *forma: nome da tabela.nome do campo.
 *</p>
 * @see solsavia.swing.relatorios.JCED
 * @see solsavia.swing.relatorios.JFRelatorio
 */
public class JBDCED implements JCED{

    //Variáveis
    private String driver = "";
    private String url = "";
    private String identificacao = "";
    private String senha = "";
    private Statement statement = null;
    private Connection connection = null;
    private ResultSet result = null;
    private String query = "";

    /**Retorna o próximo item da lista.
     *<p>
     *Este método não deve ser chamado sem uma chamada ao método <code>existeItens</code>.
     *A cada chamada do método <code>proximoItem</code> será retorna o valor próximo item
     *da lista. O cursor deve estar sempre no registro abaixo do item sendo atualmente fornecido.
     *</p>
     *@return Conjunto de objetos do tipo JDado.
     *@throws java.lang.Exception Lançada se ocorrer algum erro nesta operação.
     */
    public JDado[] proximoItem() throws Exception {
        // The array grows by one for each column, so entries keep column order.
        JDado buffer[] = new JDado[0];

        //Percorrendo e extraindo os dados do objeto Result
        ResultSetMetaData rsmd = result.getMetaData();
        // JDBC column indexes start at 1.
        for(int i=1;i<=rsmd.getColumnCount();i++){
            // Keys are lowercased, e.g. table CLIENTE, column NOME gives "cliente.nome".
            // JFRelatorio matches them to field names case-insensitively.
            String key = rsmd.getTableName(i).toLowerCase()+"."+rsmd.getColumnName(i).toLowerCase();
            // SQL NULL arrives as null, which JFRelatorio renders as an empty string.
            Object valor = result.getObject(i);
            buffer = Arrays.copyOf(buffer, buffer.length+1);
            buffer[buffer.length-1] = new JDado(key,valor);
        }

        return buffer;
    }

    /** Verifica se há registros restantes.
     *@return Caso positivo o método retorna <code>true</code> e caso contrário <code>false</code>.
     *@throws java.lang.Exception Lançada se ocorrer algum erro nesta operação.
     */
    public boolean existeItens() throws Exception {
        // next() moves the cursor, so calling this twice without proximoItem skips a row.
        return result.next();
    }

    /**Método chamado antes da extração dos dados
     *@throws java.lang.Exception Lançada se ocorrer algum erro nesta operação.
     */
    public void iniciar() throws Exception {
        //Preparando a query
        if((query == null)||(query.length()==0))
            throw new Exception("Query não pode ser null");

        //Iniciando acesso ao banco de dados
        Class.forName(driver);
        // The credentials are read only here, so changing them after iniciar has no effect until
        // the next call.
        connection = DriverManager.getConnection(url, identificacao,senha);
        // Auto-commit is on, so the query runs outside any explicit transaction.
        connection.setAutoCommit(true);

        //Preparando leitura do banco de dados
        try{
            statement = connection.createStatement();
            // result is set only here; existeItens or proximoItem before iniciar throws
            // NullPointerException.
            result = statement.executeQuery(query);
        }catch(Exception e){
            // A failed query closes what was already opened before the error goes on.
            finalizar();
            throw e;
        }
    }

    /**Método chamado após a extração dos dados.
     *@throws java.lang.Exception Lançada se ocorrer algum erro nesta operação.
     */
    public void finalizar() throws Exception {
        // Closed in reverse order of opening; a result or statement that a failed iniciar never
        // opened is skipped.
        if(result != null)
            result.close();
        if(statement != null)
            statement.close();
        connection.close();
    }

    /**Retorna o padrão do driver para acesso ao banco de dados.
     */
    public String getDriver() {
        return driver;
    }

    /**Altera o padrão do driver para acesso ao banco de dados
     *@param driver Padrão do driver para acesso ao banco de dados
     */
    public void setDriver(String driver) {
        this.driver = driver;
    }

    /**Retorna  string de conexão ao banco de dados.
     */
    public String getUrl() {
        return url;
    }

    /**Define a string de conexão ao banco de dados.
     *@param url String de conexão ao banco de dados.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**Retorna o usuário de acesso ao banco de dados.
     */
    public String getIdentificacao() {
        return identificacao;
    }

    /**Altera o usuário de acesso ao banco de dados
     *@param identificacao Usuário de acesso ao banco de dados.
     */
    public void setIdentificacao(String identificacao) {
        this.identificacao = identificacao;
    }

    /**Retorna a senha para acesso ao banco de dados.
     */
    public String getSenha() {
        return senha;
    }

    /**Altera a senha para acesso ao banco de dados
     *@param senha Senha para acesso ao banco de dados.
     */
    public void setSenha(String senha) {
        this.senha = senha;
    }

    /**Retorna a query de retorno de dados de um banco de dados.
     */
    public String getQuery() {
        return query;
    }

    /**Altera a query de retorno de dados de um banco de dados
     *@param query Query de retorno de dados de um banco de dados.
     */
    public void setQuery(String query) {
        this.query = query;
    }

}
