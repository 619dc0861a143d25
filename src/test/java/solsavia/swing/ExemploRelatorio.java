/*
 * Builds a sample report from start to finish. It fills an in-memory H2 table with 40 rows, lays
 * out a header with a title, a data row of three named fields and an empty footer, and points a
 * JBDCED at the same database. JRelatorioGenerico then splits the rows into pages inside the
 * preview window's JVImpressao. main shows the window, and the tests call criarVisualizacao
 * directly to inspect the pages it produced.
 */
package solsavia.swing;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.swing.JLabel;

import solsavia.swing.relatorios.JCabecalho;
import solsavia.swing.relatorios.JCampoRelatorio;
import solsavia.swing.relatorios.JRelatorio;
import solsavia.swing.relatorios.JRelatorioGenerico;
import solsavia.swing.relatorios.JRodape;
import solsavia.swing.relatorios.ceds.JBDCED;

/**Exemplo: relatório lido de um banco de dados H2 em memória através de JBDCED
 * e apresentado na janela de visualização de impressão.
 */
public class ExemploRelatorio {

    public static void main(String args[]) throws Exception {
        criarVisualizacao(true).setVisible(true);
    }

    /**Cria a tabela, gera o relatório e retorna a janela que contém as páginas.
     * @param modal Indica se a janela é modal.*/
    public static JVisualizarImpressao criarVisualizacao(boolean modal) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so the table still exists when JBDCED opens its own connection later.
        String url = "jdbc:h2:mem:exemplo;DB_CLOSE_DELAY=-1";
        Connection con = DriverManager.getConnection(url, "sa", "");
        con.createStatement().execute("CREATE TABLE itens (descricao VARCHAR(40), valor DOUBLE, data DATE)");
        PreparedStatement ps = con.prepareStatement("INSERT INTO itens VALUES (?, ?, ?)");
        // The value i * 1250.5 grows with i, so the query's ORDER BY valor keeps insertion order
        // and "Item 1", worth 1250.5, is the first row printed.
        for(int i=1;i<=40;i++){
            ps.setString(1, "Item " + i);
            ps.setDouble(2, i * 1250.5);
            ps.setDate(3, java.sql.Date.valueOf("2026-01-" + (10 + i % 20)));
            ps.executeUpdate();
        }
        con.close();

        //Cabeçalho, linha de dados e rodapé: 40 + 20 + 30 pontos de altura.
        JCabecalho cabecalho = new JCabecalho();
        // With a null layout the setBounds calls below are the only thing that places children.
        cabecalho.setLayout(null);
        cabecalho.setSize(468, 40);
        JLabel titulo = new JLabel("Relatório de itens");
        titulo.setBounds(0, 10, 468, 20);
        cabecalho.add(titulo);
        JRelatorio linha = new JRelatorio();
        linha.setLayout(null);
        linha.setSize(468, 20);
        // Names take the table.column form that JBDCED gives its JDado objects, such as
        // "itens.valor".
        String campos[] = {"itens.descricao", "itens.valor", "itens.data"};
        for(int i=0;i<campos.length;i++){
            JCampoRelatorio campo = new JCampoRelatorio();
            campo.setName(campos[i]);
            // Three columns of 156 points fill the 468-point width exactly, at x = 0, 156 and 312.
            campo.setBounds(i * 156, 0, 156, 20);
            linha.add(campo);
        }
        JRodape rodape = new JRodape();
        rodape.setSize(468, 30);

        JBDCED origem = new JBDCED();
        origem.setDriver("org.h2.Driver");
        origem.setUrl(url);
        origem.setIdentificacao("sa");
        origem.setSenha("");
        origem.setQuery("SELECT descricao, valor, data FROM itens ORDER BY valor");

        JVisualizarImpressao visualizacao = new JVisualizarImpressao(null, modal);
        JRelatorioGenerico relatorio = new JRelatorioGenerico();
        relatorio.setPreferredSize(new Dimension(468, 90));
        relatorio.setCabecalho(cabecalho);
        relatorio.setMeio(linha);
        relatorio.setRodape(rodape);
        relatorio.setOrigem(origem);
        relatorio.setSaida(visualizacao.getJVImpressao());
        // With the 648-point page height the tests expect, the footer starts at 618 and rows start
        // at 40 in steps of 20. The row at 620 is the first to reach the footer, so 29 rows land
        // on page one and 11 on page two.
        relatorio.gerarRelatorio();
        return visualizacao;
    }
}
