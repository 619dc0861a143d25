/*
 * Tests JBDCED, the JDBC data source, against in-memory H2 databases. Rows must come back as JDado
 * arrays named table.column in the query's column order, with SQL NULL as a null value. An empty
 * or null query must be rejected with one message, and a query that fails must leave no session of
 * its own open.
 */
package solsavia.swing.relatorios.ceds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.Test;

import solsavia.swing.relatorios.JDado;

public class JBDCEDTest {

    @Test
    public void leAsLinhasDaQueryComoDados() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the database alive after con.close, so the table is still there
        // when JBDCED connects.
        String url = "jdbc:h2:mem:jbdced;DB_CLOSE_DELAY=-1";
        Connection con = DriverManager.getConnection(url, "sa", "");
        con.createStatement().execute("CREATE TABLE produto (nome VARCHAR(20), preco DOUBLE)");
        PreparedStatement ps = con.prepareStatement("INSERT INTO produto VALUES (?, ?)");
        ps.setString(1, "caneta");
        ps.setDouble(2, 2.5);
        ps.executeUpdate();
        ps.setString(1, "lapis");
        ps.setNull(2, Types.DOUBLE);
        ps.executeUpdate();
        con.close();

        JBDCED ced = new JBDCED();
        ced.setDriver("org.h2.Driver");
        ced.setUrl(url);
        ced.setIdentificacao("sa");
        ced.setSenha("");
        // preco is selected before nome, so d[0] holds the price. ORDER BY nome puts "caneta"
        // ahead of "lapis".
        ced.setQuery("SELECT preco, nome FROM produto ORDER BY nome");
        ced.iniciar();
        assertTrue(ced.existeItens());
        JDado d[] = ced.proximoItem();
        assertEquals(2, d.length);
        assertEquals("produto.preco", d[0].getNome());
        assertEquals(2.5, d[0].getValor());
        assertEquals("produto.nome", d[1].getNome());
        assertEquals("caneta", d[1].getValor());
        assertTrue(ced.existeItens());
        // The NULL price inserted for "lapis" must arrive as a null value, not as zero.
        assertNull(ced.proximoItem()[0].getValor());
        assertFalse(ced.existeItens());
        ced.finalizar();
    }

    @Test
    public void queryVaziaOuNulaLancaExcecao() {
        JBDCED ced = new JBDCED();
        // An empty string and null must both be refused with the same message when iniciar is
        // called.
        for (String query : new String[]{"", null}) {
            ced.setQuery(query);
            try {
                ced.iniciar();
                fail();
            } catch (Exception e) {
                assertEquals("Query não pode ser null", e.getMessage());
            }
        }
    }

    @Test
    public void queryComErroFechaAConexao() throws Exception {
        // Without DB_CLOSE_DELAY the database lives only while a connection is open. This
        // connection keeps it alive and is used to count sessions afterwards.
        String url = "jdbc:h2:mem:erro";
        Connection con = DriverManager.getConnection(url, "sa", "");
        JBDCED ced = new JBDCED();
        ced.setDriver("org.h2.Driver");
        ced.setUrl(url);
        ced.setIdentificacao("sa");
        ced.setQuery("SELECT * FROM inexistente");
        try {
            ced.iniciar();
            fail();
        } catch (SQLException e) {
        }
        // A count of 1 means only the test's own session is left, so JBDCED closed its connection
        // when the query failed.
        ResultSet sessoes = con.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
        sessoes.next();
        assertEquals(1, sessoes.getInt(1));
        con.close();
    }
}
