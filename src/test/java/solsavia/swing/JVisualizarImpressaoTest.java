/*
 * Tests the print preview dialog JVisualizarImpressao and its JVImpressao component, both through
 * the dialog's Swing controls and through the component's own methods. Controls are found by
 * walking the component tree. One preview built from ExemploRelatorio supplies a two-page report
 * shared by several tests, so its current page and zoom carry over between them. Other tests build
 * empty dialogs or books of solid colored panels. ServicoFalso stands in for the printer job, so
 * page setup, printing, cancelling and printer errors can be checked without a printer.
 */
package solsavia.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import solsavia.swing.relatorios.JRelatorio;

public class JVisualizarImpressaoTest {

    /** Janela do exemplo: relatório de 40 linhas lido do H2, em duas páginas. */
    private static JVisualizarImpressao exemplo;

    /**
     * Runs once for the whole class, so the H2 table and report are built a single time. The
     * window is not modal, so setVisible in a test returns instead of blocking.
     */
    @BeforeClass
    public static void criarExemplo() throws Exception {
        exemplo = ExemploRelatorio.criarVisualizacao(false);
    }

    /** Serviço de impressão que guarda o livro impresso em vez de enviá-lo a uma impressora. */
    static class ServicoFalso extends PrinterJob {
        /**
         * confirmar is the answer printDialog gives. erro, when set, is thrown by print. formato
         * is returned by pageDialog whatever format is passed in. livro holds the last setPageable
         * argument, and impresso receives it only when print succeeds, so a null impresso means
         * nothing was printed.
         */
        boolean confirmar = true;
        PrinterException erro = null;
        PageFormat formato = null;
        Pageable livro = null;
        Pageable impresso = null;

        public void setPageable(Pageable livro) {
            this.livro = livro;
        }

        public boolean printDialog() {
            return confirmar;
        }

        public PageFormat pageDialog(PageFormat atual) {
            return formato;
        }

        public void print() throws PrinterException {
            if (erro != null)
                throw erro;
            impresso = livro;
        }

        /**
         * Both setPrintable variants ignore their arguments; only what arrives through setPageable
         * can reach impresso.
         */
        public void setPrintable(Printable painter) {
        }

        public void setPrintable(Printable painter, PageFormat format) {
        }

        /**
         * defaultPage and validatePage hand back their argument unchanged, so the format under
         * test is not adjusted.
         */
        public PageFormat defaultPage(PageFormat page) {
            return page;
        }

        public PageFormat validatePage(PageFormat page) {
            return page;
        }

        public void setCopies(int copies) {
        }

        public int getCopies() {
            return 1;
        }

        public String getUserName() {
            return null;
        }

        public void setJobName(String jobName) {
        }

        public String getJobName() {
            return null;
        }

        public void cancel() {
        }

        public boolean isCancelled() {
            return false;
        }
    }

    /**
     * Lists every descendant depth-first, each parent before its own children. Every Swing
     * component is a Container, so the recursion reaches nested panels, scroll panes and toolbars
     * alike.
     */
    private static List<Component> componentes(Container c) {
        List<Component> l = new ArrayList<Component>();
        for (Component f : c.getComponents()) {
            l.add(f);
            if (f instanceof Container)
                l.addAll(componentes((Container) f));
        }
        return l;
    }

    /**
     * Returns the first match in that tree order. If there is none it throws AssertionError
     * carrying the class, which fails the test.
     */
    private static <T> T primeiro(JVisualizarImpressao d, Class<T> tipo) {
        for (Component c : componentes(d.getContentPane()))
            if (tipo.isInstance(c))
                return tipo.cast(c);
        throw new AssertionError(tipo);
    }

    private static JButton botao(JVisualizarImpressao d, String texto) {
        for (Component c : componentes(d.getContentPane()))
            if (c instanceof JButton && texto.equals(((JButton) c).getText()))
                return (JButton) c;
        throw new AssertionError(texto);
    }

    /**
     * Expects the scroll pane's view to hold the sheet panel as its first child. The tests treat
     * the sheet's own first child as the printable area inside the margins.
     */
    private static JPanel folha(JVImpressao jv) {
        return (JPanel) ((Container) jv.getViewport().getView()).getComponent(0);
    }

    /**
     * The preferred size is 100×100, so pixel (99,99) is the last one of the panel's color and
     * (100,100) lies outside it.
     */
    private static JPanel painel(Color cor) {
        JPanel p = new JPanel();
        p.setBackground(cor);
        p.setPreferredSize(new Dimension(100, 100));
        return p;
    }

    /**
     * Zoom is set to 150 before showing, and the test expects showing the window to reset it to
     * 100 %, fill the "de 2" page counter and show the current index plus one in the text field.
     */
    @Test
    public void mostrarAtualizaContadorEZoom() throws Exception {
        JLabel rotulo = primeiro(exemplo, JLabel.class);
        exemplo.getJVImpressao().setZoom(150);
        exemplo.setVisible(true);
        // The counter is filled asynchronously, so this polls for up to 100 × 50 ms = 5 s. The
        // empty invokeAndWait then drains pending event-queue work before the assertions.
        for (int i = 0; i < 100 && !rotulo.getText().equals("de 2"); i++)
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals("de 2", rotulo.getText());
        assertEquals("100 %", primeiro(exemplo, JComboBox.class).getSelectedItem());
        assertEquals(100, exemplo.getJVImpressao().getZoom(), 0);
        assertEquals(exemplo.getJVImpressao().getIndex() + 1 + "", primeiro(exemplo, JTextField.class).getText());
        exemplo.dispose();
    }

    @Test
    public void relatorioDoBancoChegaAVisualizacao() throws Exception {
        JVImpressao jv = exemplo.getJVImpressao();
        assertEquals(2, jv.getPaginas().size());
        JPanel pagina = (JPanel) jv.retornarPagina(0);
        // Each page holds the header and footer at indices 0 and 1, followed by its rows: 29 on
        // page one and 11 on page two, which makes 40.
        assertEquals(2 + 29, pagina.getComponentCount());
        assertEquals(2 + 11, ((JPanel) jv.retornarPagina(1)).getComponentCount());
        JRelatorio linha = (JRelatorio) pagina.getComponent(2);
        assertEquals("Item 1", ((JLabel) linha.getComponent(0)).getText());
        // The default number format groups thousands and keeps two decimals: 1 × 1250.5 becomes
        // "1,250.50". The field keeps the bounds it had in the template row.
        assertEquals("1,250.50", ((JLabel) linha.getComponent(1)).getText());
        assertEquals(new Rectangle(156, 0, 156, 20), linha.getComponent(1).getBounds());
        // The date column is expected in a day/month/year pattern.
        assertEquals("11/01/2026", ((JLabel) linha.getComponent(2)).getText());
    }

    @Test
    public void botoesPercorremAsPaginas() throws Exception {
        JTextField campo = primeiro(exemplo, JTextField.class);
        // Each pair is a button label and the 1-based page number expected afterwards. "<" stops
        // at page 1 and ">" stops at page 2. The label is also the assertion message.
        String cliques[][] = {{"<<", "1"}, {"<", "1"}, {">", "2"}, {">", "2"}, {"<", "1"}, {">>", "2"}};
        for (String clique[] : cliques) {
            botao(exemplo, clique[0]).doClick();
            assertEquals(clique[0], clique[1], campo.getText());
        }
        assertSame(exemplo.getJVImpressao().retornarPagina(1), exemplo.getJVImpressao().getPagina());

        // With no pages, first and last must do nothing: the field stays empty and the index stays
        // at -1.
        JVisualizarImpressao vazio = new JVisualizarImpressao(null, false);
        botao(vazio, "<<").doClick();
        botao(vazio, ">>").doClick();
        assertEquals("", primeiro(vazio, JTextField.class).getText());
        assertEquals(-1, vazio.getJVImpressao().getIndex());
    }

    @Test
    public void zoomRedimensionaECentralizaAFolha() {
        JVisualizarImpressao d = new JVisualizarImpressao(null, false);
        JVImpressao jv = d.getJVImpressao();
        JPanel folha = folha(jv);
        JComboBox<?> zoom = primeiro(d, JComboBox.class);

        zoom.setSelectedItem("100 %");
        // 612 points is the width of the default PageFormat paper. At 100 % the sheet is centred,
        // so x is half the space left over.
        assertEquals((folha.getParent().getWidth() - 612) / 2, folha.getX());
        zoom.setSelectedItem("150 %");
        // The test expects "5 %", setZoom(10) and setZoom(2500) to leave the zoom at the 150 set
        // before them.
        zoom.setSelectedItem("5 %");
        jv.setZoom(10);
        jv.setZoom(2500);
        assertEquals(150, jv.getZoom(), 0);
        // The default paper of 612×792 scaled by 1.5 gives 918×1188. Its 72-point margins and
        // 468×648 printable area scale to 108, 702 and 972.
        assertEquals(new Dimension(918, 1188), folha.getSize());
        assertEquals(new Rectangle(108, 108, 702, 972), folha.getComponent(0).getBounds());

        // A JVImpressao built without a dialog is expected to place its sheet at x = 20.
        assertEquals(20, folha(new JVImpressao()).getX());
    }

    @Test
    public void autoajusteEscalaAPaginaNaAreaDeImpressao() throws Exception {
        JVImpressao jv = new JVImpressao();
        jv.addPagina(painel(Color.RED));
        jv.selecionarPagina(0);
        Component margem = folha(jv).getComponent(0);

        // The image has the size of the default printable area. With autoajuste on, the 100×100
        // page is stretched to fill it, so pixel (460,640) near the far corner is red.
        BufferedImage img = new BufferedImage(468, 648, BufferedImage.TYPE_INT_RGB);
        margem.print(img.getGraphics());
        assertEquals(Color.RED.getRGB(), img.getRGB(460, 640));

        jv.setAutoajuste(false);
        // With autoajuste off the page is drawn at its own size, at the top left. The image is
        // reused, so the white at (100,100) shows that the red from the previous print was painted
        // over.
        margem.print(img.getGraphics());
        assertEquals(Color.RED.getRGB(), img.getRGB(99, 99));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(100, 100));
    }

    @Test
    public void configurarAplicaOFormatoEscolhido() {
        JVisualizarImpressao d = new JVisualizarImpressao(null, false);
        ServicoFalso servico = new ServicoFalso();
        servico.formato = new PageFormat();
        servico.formato.setOrientation(PageFormat.LANDSCAPE);
        d.getJVImpressao().setServicoImpressao(servico);

        // The pageDialog result is expected to be stored as is, and the sheet turned to landscape:
        // 792×612 with 72-point margins, leaving a 648×468 printable area.
        botao(d, "Configurar").doClick();

        assertSame(servico.formato, d.getJVImpressao().getFormatacao());
        JPanel folha = folha(d.getJVImpressao());
        assertEquals(new Dimension(792, 612), folha.getSize());
        assertEquals(new Rectangle(72, 72, 648, 468), folha.getComponent(0).getBounds());
    }

    @Test
    public void imprimirImprimeUmaPaginaPorPainel() throws Exception {
        JVisualizarImpressao d = new JVisualizarImpressao(null, false);
        JVImpressao jv = d.getJVImpressao();
        ServicoFalso servico = new ServicoFalso();
        jv.setServicoImpressao(servico);
        Color cores[] = {Color.RED, Color.BLUE};
        for (Color cor : cores)
            jv.addPagina(painel(cor));

        // Each panel is expected to become one page of the book, sharing the viewer's format.
        botao(d, "Imprimir").doClick();

        Pageable livro = servico.impresso;
        assertEquals(2, livro.getNumberOfPages());
        for (int i = 0; i < cores.length; i++) {
            assertSame(jv.getFormatacao(), livro.getPageFormat(i));
            BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            assertEquals(Printable.PAGE_EXISTS, livro.getPrintable(i).print(g, livro.getPageFormat(i), i));
            // (539,719) is the last pixel of the printable area, 72 + 468 − 1 by 72 + 648 − 1, so
            // the scaled page reaches it. (71,71) lies in the margin and keeps the black that a
            // new TYPE_INT_RGB image starts with, so nothing is drawn outside the printable area.
            assertEquals(cores[i].getRGB(), img.getRGB(539, 719));
            assertEquals(Color.BLACK.getRGB(), img.getRGB(71, 71));
        }

        servico.impresso = null;
        // If the print dialog is cancelled, print must not be called at all.
        servico.confirmar = false;
        jv.imprimir();
        assertNull(servico.impresso);

        servico.confirmar = true;
        // A PrinterException is expected to come out wrapped in a JVException that keeps the same
        // message.
        servico.erro = new PrinterException("sem papel");
        try {
            jv.imprimir();
            fail();
        } catch (JVException e) {
            assertEquals("sem papel", e.getMessage());
        }
    }

    @Test
    public void livroGuardaAsPaginas() throws Exception {
        JVImpressao jv = new JVImpressao();
        // A new book has no selected page, so null comes back instead of an exception.
        assertNull(jv.retornarPagina());
        JPanel a = painel(Color.RED);
        JPanel b = painel(Color.BLUE);
        jv.addPagina(a);
        jv.addPagina(b);
        assertEquals(Arrays.asList(a, b), jv.getPaginas());

        jv.selecionarPagina(1);
        // -1 and 2 lie outside a two-page book. Both selecting and fetching must throw
        // JVException, and the earlier selection of index 1 stays in place.
        for (int indice : new int[]{-1, 2}) {
            try {
                jv.selecionarPagina(indice);
                fail();
            } catch (JVException e) {
            }
            try {
                jv.retornarPagina(indice);
                fail();
            } catch (JVException e) {
            }
        }
        assertSame(b, jv.retornarPagina());
        assertSame(b, jv.getPagina());

        // Removing the page ahead of the selected one clears the selection, so retornarPagina
        // returns null again.
        jv.removePagina(a);
        assertEquals(Arrays.asList(b), jv.getPaginas());
        assertNull(jv.retornarPagina());
        jv.limparLivro();
        assertEquals(0, jv.getPaginas().size());

        // toImage still works on a panel that has been removed from the book. The image takes the
        // panel's 100×100 size and its red fill reaches the last pixel.
        BufferedImage img = (BufferedImage) jv.toImage(a);
        assertEquals(100, img.getWidth());
        assertEquals(100, img.getHeight());
        assertEquals(Color.RED.getRGB(), img.getRGB(99, 99));
    }
}
