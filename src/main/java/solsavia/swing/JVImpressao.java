package solsavia.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/** Esta classe Ç utilizada para a visualiza‡Æo
 * e impressÆo de documentos. A disposi‡Æo do documento
 * pode ser modificada a partir da janela de impressÆo.
 * */
public class JVImpressao extends JScrollPane {
    /**Classe que indica a formata‡Æo do papel.*/
    private PageFormat formatacao = new PageFormat();
    /**Painel de visualiza‡Æo atual.*/
    private JPanel pagina = null;
    /**Lista de p ßginas do livro.*/
    private Vector<JPanel> paginas = new Vector<JPanel>(1);
    /**Objeto utilizado para a impressÆo do documento.*/
    private PrinterJob servicoImpressao = PrinterJob.getPrinterJob();
    /**Indice da pagina selecionada (-1 quando nenhuma).*/
    private int index = -1;
    /**Valor do zoom do papel.*/
    private double zoom = 100;
    /**Valor que indica se a pagina deve ser auto-ajustada pela ·rea de impressÆo.*/
    private boolean autoajuste = true;
    /**Painel que organiza os demais paineis de visualiza‡Æo.*/
    private JPanel fundo = new JPanel();
    /**Pagina atual.*/
    private JPanel folha = new JPanel();
    /**Painel que delimita a ·rea  de impressÆo*/
    private JPanel margen = new JPanel(){
        
        // Draws the selected page inside the printable-area panel. With no page selected, only the
        // white background is painted.
        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2 = (Graphics2D)g;
            
            if(JVImpressao.this.pagina != null){
                // Lays the page out at its preferred size here, so print draws its children where
                // they sit at that size.
                JVImpressao.this.pagina.setSize(JVImpressao.this.pagina.getPreferredSize().getSize());
                JVImpressao.this.pagina.validate();
                if(JVImpressao.this.autoajuste){
                    
                    // The imageable size is cut to whole points before zoom, as in the printed
                    // path. At zoom 150 an area of 468.5 becomes 468 * 1.5 = 702.
                    double lenx = ((int)JVImpressao.this.formatacao.getImageableWidth()) * (JVImpressao.this.zoom/100);
                    double leny = ((int)JVImpressao.this.formatacao.getImageableHeight()) * (JVImpressao.this.zoom/100);
                    
                    // Each axis is scaled on its own, so the page fills the printable area and may
                    // be stretched. A 936-wide panel in a 702-wide area gives scx 0.75.
                    double scx = lenx/JVImpressao.this.pagina.getPreferredSize().getWidth();
                    double scy = leny/JVImpressao.this.pagina.getPreferredSize().getHeight();
                    
                    g2.scale(scx,scy);
                    JVImpressao.this.pagina.print(g2);
                    
                }
                else{                
                    // Without auto-fit the page keeps its natural size, and anything past the
                    // printable-area panel is clipped to its bounds.
                    JVImpressao.this.pagina.print(g2);
                }
            }
        }        
    };
    
    /** Cria uma nova inst‰ncia do objeto JVImpressao.*/
    public JVImpressao() {
        JVImpressao.this.margen.setBackground(Color.WHITE);
        JVImpressao.this.folha.setBackground(Color.WHITE);
        // With null layouts, sheet and margin positions are set only by ajustarTamanhoPapel and
        // centralizarPagina.
        JVImpressao.this.folha.setLayout(null);
        JVImpressao.this.folha.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        JVImpressao.this.folha.add(JVImpressao.this.margen);
        JVImpressao.this.fundo.setLayout(null);
        JVImpressao.this.fundo.add(folha);
        JVImpressao.this.fundo.setPreferredSize(super.getSize());
        this.ajustarTamanhoPapel(this.formatacao);
        // Re-centres the sheet whenever the viewport resizes the background.
        JVImpressao.this.fundo.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent evt) {
                JVImpressao.this.centralizarPagina();
            }
        });
        super.setViewportView(JVImpressao.this.fundo);
        super.repaint();
    }

    /** Retorna o formato de exibi‡Æo do papel. */
    public PageFormat getFormatacao() {
        return this.formatacao;
    }

    /** Modifica o formato do papel.
     * @param formatacao Objeto que define as caracteristicas do papel. */
    public void setFormatacao(PageFormat formatacao) {
        this.formatacao = formatacao;
        this.ajustarTamanhoPapel(formatacao);
    }

    /** Retorna o painel que esta sendo visualizado.*/
    public JPanel getPagina() {
        return this.pagina;
    }

    /** Modifica o painel que serÌintroduzido na ·rea de visualiza‡Æo.
     * @param pagina Painel que sera visualizado.*/
    protected void setPagina(JPanel pagina) {
        this.pagina = pagina;
    }

    /** Retorna a seq³‰ncia de p ßginas apresentadas no livro.*/
    public Vector<JPanel> getPaginas() {
        // Returns the live list, so changes made through it affect what is shown and printed.
        return this.paginas;
    }

    /** Modifica a lista de p ßginas que seram lidas pela classe.
     * @param paginas Seq³‰ncia de p ßginas a serem adicionadas.*/
    protected void setPaginas(Vector<JPanel> paginas) {
        this.paginas = paginas;
    }

    /** Retorna o objeto que oferece recursos para impressÆo.*/
    public PrinterJob getServicoImpressao() {
        return this.servicoImpressao;
    }

    /** Modifica o objeto respons ßvel pela impressÆo.
     * @param servicoImpressao Objeto <B>PrinterJob</B>.*/
    protected void setServicoImpressao(PrinterJob servicoImpressao) {
        this.servicoImpressao = servicoImpressao;
    }

    public int getIndex() {
        return this.index;
    }

    /** Modifica o indice da pagina selecionada.*/
    protected void setIndex(int index) {
        this.index = index;
    }
    
    /**Retornar a pagina selecionada*/
    public Object retornarPagina(){
        // Returns null while nothing is selected (index -1) or the list no longer reaches the index.
        if(this.index > -1 && this.index < this.paginas.size())
            return this.paginas.elementAt(index);
        else return null;
    }
    
    /**
     * Looks up a page without selecting it. Valid indices are 0 to size-1; anything else throws
     * JVException.
     */
    public Object retornarPagina(int index) throws JVException{
        if(index > -1 && index < this.paginas.size() )
            return this.paginas.elementAt(index);
        else throw new JVException("O valor do indice esta fora do intervalo: " + this.paginas.size() + " > index >= 0");
    }
    
    /**
     * The panel is stored before resizing and the index after it, so a rejected index leaves the
     * selection unchanged.
     */
    public void selecionarPagina(int index) throws JVException{
        if(index > -1 && index < this.paginas.size() ){
            this.pagina = this.paginas.elementAt(index);
            this.ajustarTamanhoPapel(this.formatacao);
            this.index = index;
            this.repaint();
        }
        else throw new JVException("O valor do indice esta fora do intervalo: " + this.paginas.size() + " > index >= 0");
    }

    public double getZoom() {
        return this.zoom;
    }

    public void setZoom(double zoom) {
        // Only values strictly between 10 and 2500 are applied. Others are ignored and the layout
        // stays as it was.
        if(zoom > 10 && zoom < 2500){
            this.zoom = zoom;
            this.ajustarTamanhoPapel(JVImpressao.this.formatacao);
        }
        
    }

    /**Centralizar o painel {@link JVImpressao#folha} sobre
     *  o {@link JVImpressao#fundo}*/
    private void centralizarPagina(){
        double w = JVImpressao.this.folha.getSize().getWidth();
        double h = JVImpressao.this.folha.getSize().getHeight();
        double fw = JVImpressao.this.fundo.getSize().getWidth();
        double fh = JVImpressao.this.fundo.getSize().getHeight();
        // Centres horizontally when each side gets more than 10 px, otherwise pins the sheet at x
        // 20; y is always 20. A background 1000 wide and a sheet 612 wide give x 194.
        if((fw-w)/2 > 10)
            JVImpressao.this.folha.setBounds((int)((fw-w)/2),20,(int)w, (int)h);
        else
            JVImpressao.this.folha.setBounds(20,20,(int)w, (int)h);
    }
    
    /**Delimita a ·rea de impressao, para que o painel
     * {@link JVImpressao#margen} que
     * ser¡utilizado pelo objeto possa ser feito.
     * 
     * @param pageFormat
     *  Formato da pagina do documento atual.
     */
    private void ajustarTamanhoPapel(PageFormat pageFormat){
        // Every measure is in points times zoom/100. At zoom 150, a 612 x 792 page with its area
        // at 72,72 sized 468 x 648 gives a sheet of 918 x 1188 and a margin panel at 108,108 sized
        // 702 x 972.
        double dw = pageFormat.getImageableX()  * (this.zoom/100);
        double lw = pageFormat.getImageableWidth()  * (this.zoom/100);
        double dh = pageFormat.getImageableY()  * (this.zoom/100);
        double lh = pageFormat.getImageableHeight()  * (this.zoom/100);
        double pw = pageFormat.getWidth() * (this.zoom/100);
        double ph = pageFormat.getHeight() * (this.zoom/100);
        
        JVImpressao.this.folha.setSize((int)pw, (int)ph);
        JVImpressao.this.margen.setBounds((int)dw,(int)dh,(int)lw,(int)lh);
        
        // The extra 40 leaves 20 px around the sheet, matching the offset in centralizarPagina, so
        // scrolling reaches the whole sheet.
        JVImpressao.this.fundo.setPreferredSize(new Dimension((int)pw + 40, (int)ph + 40));
        
        // Centring runs after resizing because it reads the new sheet size.
        this.centralizarPagina();
        
        super.getViewport().validate();
    }
    
    /**Retorna um objeto que pode ser impresso.<BR>
     * 
     * <B>Obs.:</B> O painel passado como parametro pode conter mais de um
     * painel.
     * 
     * @param panel_
     *  Painel que sera lido para a impress§es.
     * 
     * @return Printable objeto que pode ser lido para a impressÆo.
     */
    private Printable getPrintable(final JPanel panel_){
        
        // Each instance backs exactly one Book page, so it answers PAGE_EXISTS for whatever index
        // the Book passes.
        class InternalPrintable implements Printable{
            private JPanel panel = null;
            
            public InternalPrintable(JPanel p){
                this.panel = p;
                // Size and layout are fixed when the printable is created, before the print job
                // calls back.
                this.panel.setSize(this.panel.getPreferredSize().getSize());
                this.panel.validate();
            }            
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException{
                
                double px = pageFormat.getImageableX();
                double py = pageFormat.getImageableY();
                
                double lenx = ((int)pageFormat.getImageableWidth());
                double leny = ((int)pageFormat.getImageableHeight());
                
                double scx = lenx/this.panel.getPreferredSize().getWidth();
                double scy = leny/this.panel.getPreferredSize().getHeight();
                
                Graphics2D g2 = (Graphics2D)graphics;
                // Moves to the printable-area origin, then stretches the panel to fill that area
                // on each axis independently.
                g2.translate(px,py);
                g2.scale(scx,scy);
                this.panel.print(g2);
                return Printable.PAGE_EXISTS;
            }                    
        }
        
        return new InternalPrintable(panel_);
    }
    
    /** Acrescenta uma p ßgina ao documento.
     * @param pagina Pagina que serÌadicionada ao documento.*/
    public void addPagina(JPanel pagina){
        this.paginas.add(pagina);
    }
    
    /** Remove uma p ßgina do documento.
     * @param pagina Pagina que serÌremovida do documento.*/
    public void removePagina(JPanel pagina){
        this.paginas.remove(pagina);
    }
    
    /**
     * Clears the list only; the selected panel and index keep their values.
     */
    public void limparLivro(){
        this.paginas.removeAllElements();
    }
    
    /**Retornar a imagem que melhor representa o painel*/
    protected Image toImage(JPanel panel_) {        
        // Lays the panel out at its preferred size so the image matches it. A zero width or height
        // makes BufferedImage throw IllegalArgumentException.
        panel_.setSize(panel_.getPreferredSize().getSize());
        panel_.validate();
        
        // RGB without alpha, so any pixel the panel does not paint stays black.
        BufferedImage imagem = new BufferedImage((int)panel_.getPreferredSize().getWidth(), (int)panel_.getPreferredSize().getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = imagem.getGraphics();
        
        panel_.print(g);
        
        return imagem;
    }    
    
    public boolean isAutoajuste() {
        return autoajuste;
    }

    public void setAutoajuste(boolean autoajuste) {
        this.autoajuste = autoajuste;
    }

    private JPanel getFolha() {
        return folha;
    }
    
    private void setFolha(JPanel folha) {
        // A null argument is ignored and the current panel is kept.
        if(folha != null)
            this.folha = folha;
    }

    private JPanel getMargen() {
        return margen;
    }

    private void setMargen(JPanel margen) {
        if(margen != null)
            this.margen = margen;
            
    }
    
    /**Iniciar o processo de impressÆo. */
    public void imprimir() throws JVException{
        
        // Cancelling the dialog returns without printing and without an exception.
        if(!this.servicoImpressao.printDialog())
        	return;
        
        try{
            Book livro = new Book();
            
            // Each stored panel becomes one Book page, in list order, all sharing the current
            // paper format.
            for(int i = 0; i < this.paginas.size(); i++){
                livro.append(this.getPrintable(this.paginas.elementAt(i)),this.formatacao);
                }
            
            this.servicoImpressao.setPageable(livro);
            this.servicoImpressao.print();
            
        }catch(Exception pe){
            // Any failure, including a list element that is not a JPanel, surfaces as JVException
            // carrying only the original message.
            throw new JVException(pe.getMessage());
        }
    }
}
