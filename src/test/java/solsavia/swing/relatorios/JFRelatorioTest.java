/*
 * Tests JRelatorioGenerico with Origem, an in-memory JCED that records each call it receives. The
 * tests cover the parts a report requires, how rows are split into pages and positioned, and how
 * JDado values reach JCampoRelatorio fields, including nested ones and custom number and date
 * formats. They also check how the header, data area and footer follow a resize, and how
 * JRelatorio.clone handles plain components differently from fields.
 */
package solsavia.swing.relatorios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import solsavia.swing.JVImpressao;

public class JFRelatorioTest {

    /** Origem de dados em memória que registra as chamadas recebidas. */
    static class Origem implements JCED {
        /**
         * i starts before the first row. existeItens advances it and proximoItem returns the
         * current row without moving, so proximoItem is valid only after a true existeItens. The
         * letters i, e, p and f in chamadas record iniciar, existeItens, proximoItem and finalizar
         * in order.
         */
        private final JDado linhas[][];
        private int i = -1;
        String chamadas = "";

        Origem(JDado[]... linhas) {
            this.linhas = linhas;
        }

        public JDado[] proximoItem() {
            chamadas += "p";
            return linhas[i];
        }

        public boolean existeItens() {
            chamadas += "e";
            return ++i < linhas.length;
        }

        public void iniciar() {
            chamadas += "i";
        }

        public void finalizar() {
            chamadas += "f";
        }
    }

    /** Relatório com cabeçalho de 30, linha de 20 e rodapé de 20 pontos de altura. */
    private static JRelatorioGenerico relatorio(JRelatorio linha, JDado[]... linhas) {
        JCabecalho cabecalho = new JCabecalho();
        cabecalho.setSize(468, 30);
        linha.setSize(468, 20);
        JRodape rodape = new JRodape();
        rodape.setSize(468, 20);
        JRelatorioGenerico r = new JRelatorioGenerico();
        r.setPreferredSize(new Dimension(468, 70));
        r.setCabecalho(cabecalho);
        r.setMeio(linha);
        r.setRodape(rodape);
        r.setOrigem(new Origem(linhas));
        return r;
    }

    private static JCampoRelatorio campo(String nome) {
        JCampoRelatorio c = new JCampoRelatorio();
        c.setName(nome);
        return c;
    }

    /**
     * Collects field texts in component order, and descends into any child that is not a field,
     * such as a nested JPanel.
     */
    private static List<String> textos(Container c) {
        List<String> t = new ArrayList<String>();
        for (Component f : c.getComponents())
            if (f instanceof JCampoRelatorio)
                t.add(((JCampoRelatorio) f).getText());
            else
                t.addAll(textos((Container) f));
        return t;
    }

    /**
     * Passes only if gerarRelatorio throws with exactly this message.
     */
    private static void falha(JFRelatorio r, String mensagem) {
        try {
            r.gerarRelatorio();
            fail();
        } catch (Exception e) {
            assertEquals(mensagem, e.getMessage());
        }
    }

    @Test
    public void gerarRelatorioExigeAsQuatroPartes() {
        JRelatorioGenerico r = new JRelatorioGenerico();
        falha(r, "O relatório não possui cabeçalho.");
        r.setCabecalho(new JCabecalho());
        falha(r, "O relatório não possui área de dados.");
        r.setMeio(new JRelatorio());
        falha(r, "O relatório não possui rodapé.");
        r.setRodape(new JRodape());
        falha(r, "Não foi informado a origem dos dados.");
    }

    @Test
    public void linhasQueChegamAoRodapeIniciamNovaPagina() throws Exception {
        // new JDado[31][0] gives 31 rows that carry no data, which is enough to test page breaks
        // alone.
        JRelatorioGenerico r = relatorio(new JRelatorio(), new JDado[31][0]);
        r.gerarRelatorio();

        // Expected sequence: iniciar once, 31 existeItens/proximoItem pairs, a final existeItens
        // that returns false, then finalizar.
        assertTrue(((Origem) r.getOrigem()).chamadas.matches("i(ep){31}ef"));
        assertEquals(2, r.getPaginas().size());
        JPanel pagina = r.getPaginas().get(0);
        assertEquals(new Dimension(468, 648), pagina.getPreferredSize());
        // The footer sits at 648 − 20 = 628 and rows start at 30 in steps of 20. The 30th row, at
        // 610, stays on the page even though it runs to 630. The 31st, at 630, reaches the footer
        // and opens page two.
        assertEquals(2 + 30, pagina.getComponentCount());
        assertTrue(pagina.getComponent(0) instanceof JCabecalho);
        assertEquals(new Rectangle(0, 0, 468, 30), pagina.getComponent(0).getBounds());
        assertTrue(pagina.getComponent(1) instanceof JRodape);
        assertEquals(new Rectangle(0, 628, 468, 20), pagina.getComponent(1).getBounds());
        assertEquals(new Rectangle(0, 30, 468, 20), pagina.getComponent(2).getBounds());
        assertEquals(new Rectangle(0, 610, 468, 20), pagina.getComponent(31).getBounds());
        pagina = r.getPaginas().get(1);
        assertEquals(3, pagina.getComponentCount());
        assertEquals(new Rectangle(0, 30, 468, 20), pagina.getComponent(2).getBounds());

        JVImpressao saida = new JVImpressao();
        r = relatorio(new JRelatorio(), new JDado[1][0]);
        // When an output viewer is set, pages go to it and the report's own page list stays empty.
        r.setSaida(saida);
        r.gerarRelatorio();
        assertEquals(1, saida.getPaginas().size());
        assertTrue(r.getPaginas().isEmpty());
    }

    /** Linha com um campo, um painel com outro campo e três campos; o último não tem dado. */
    private static JRelatorio linha() {
        JRelatorio linha = new JRelatorio();
        linha.add(campo("t.a"));
        JPanel interno = new JPanel();
        interno.add(campo("T.B"));
        linha.add(interno);
        linha.add(campo("t.c"));
        linha.add(campo("t.d"));
        JCampoRelatorio semDado = campo("sem.dado");
        semDado.setText("fixo");
        linha.add(semDado);
        return linha;
    }

    @Test
    public void camposRecebemOsValoresFormatados() throws Exception {
        // The calendar month argument counts from zero, so 2 is the third month.
        Date data = new GregorianCalendar(2024, 2, 5).getTime();
        // Names differ in case from the field names on purpose. The trailing "t.a" entry is
        // expected to change nothing, because the first matching JDado, whose null value gives "",
        // decides the text.
        JDado primeira[] = {new JDado("T.A", null), new JDado("t.b", data), new JDado("t.c", 1234.5),
            new JDado("t.d", 7), new JDado("t.a", "ignorado")};
        JRelatorioGenerico r = relatorio(linha(), primeira, new JDado[]{new JDado("t.a", "segunda")});
        r.gerarRelatorio();

        // O painel interno passa para a linha seguinte; os campos de cada linha são seus.
        JPanel pagina = r.getPaginas().get(0);
        assertEquals(Arrays.asList("", "1,234.50", "7", "fixo"), textos((Container) pagina.getComponent(2)));
        // The second row carries only "t.a", yet its other fields are expected to show the first
        // row's texts.
        assertEquals(Arrays.asList("segunda", "05/03/2024", "1,234.50", "7", "fixo"), textos((Container) pagina.getComponent(3)));

        r = relatorio(linha(), primeira);
        // The patterns turn 1234.5 into "1234.5" and print the date as year-month-day, while the
        // integer 7 is unaffected.
        r.setDoubleFormat("0.0");
        r.setDateFormat("yyyy-MM-dd");
        r.gerarRelatorio();
        assertEquals(Arrays.asList("", "2024-03-05", "1234.5", "7", "fixo"), textos(r.getPaginas().get(0)));
    }

    @Test
    public void partesAcompanhamORedimensionamento() throws Exception {
        JCabecalho cabecalho = new JCabecalho();
        cabecalho.setSize(10, 80);
        JRelatorio meio = new JRelatorio();
        meio.setSize(10, 10);
        JRodape rodape = new JRodape();
        rodape.setSize(10, 40);
        JRelatorioGenerico r = new JRelatorioGenerico();
        r.setCabecalho(cabecalho);
        r.setMeio(meio);
        r.setRodape(rodape);

        // The test expects the header to keep its 80-point height at the top and the footer its 40
        // points at the bottom. The data area fills the gap: y = 80, height 600 − 80 − 40 = 480.
        r.setSize(500, 600);
        esperarEventos();
        assertEquals(new Rectangle(0, 0, 500, 80), cabecalho.getBounds());
        assertEquals(80, meio.getY());
        assertEquals(480, meio.getHeight());
        assertEquals(new Rectangle(0, 560, 500, 40), rodape.getBounds());

        // A taller header pushes the data area down to y = 100 and shrinks it to 460 points, while
        // the footer stays where it was.
        cabecalho.setSize(10, 100);
        esperarEventos();
        assertEquals(new Rectangle(0, 0, 500, 100), cabecalho.getBounds());
        assertEquals(100, meio.getY());
        assertEquals(460, meio.getHeight());
        assertEquals(new Rectangle(0, 560, 500, 40), rodape.getBounds());
    }

    private static void esperarEventos() throws Exception {
        // Five empty invokeAndWait rounds run events that earlier events queued, such as resizes
        // set off by other resizes.
        for (int i = 0; i < 5; i++)
            SwingUtilities.invokeAndWait(() -> {});
    }

    @Test
    public void cloneTransfereTodosOsComponentesEClonaOsCampos() {
        JRelatorio linha = new JRelatorio();
        JLabel l1 = new JLabel("a");
        JLabel l2 = new JLabel("b");
        JCampoRelatorio campo = new JCampoRelatorio();
        linha.add(l1);
        linha.add(l2);
        linha.add(campo);

        // The plain labels are expected to move to the clone, leaving the original row with only
        // its field. The field is copied into a new object instead of being moved.
        Component c[] = linha.clone().getComponents();

        assertEquals(3, c.length);
        assertEquals(l1, c[0]);
        assertEquals(l2, c[1]);
        assertTrue(c[2] instanceof JCampoRelatorio);
        assertNotSame(campo, c[2]);
        assertArrayEquals(new Component[]{campo}, linha.getComponents());
    }
}
