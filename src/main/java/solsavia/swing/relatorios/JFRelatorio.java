package solsavia.swing.relatorios;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.print.PageFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JPanel;

/**Componente responsável pela construção das páginas do relatório.
 *<p>
 *Este componente necessita de uma classe responsável por seu funcionamento
 *básico, maiores informações sobre ocódigo onfiguração em tempo de execução devem ser
 *buscadas na documendação de "JRelatorioGenerico". Uma classe com sua utilização
 *padrão deve ser criada, a criação de relatórios a partir dela é muito simples.
 *</p>
 *@see solsavia.swing.relatorios.JRelatorioGenerico
 */
public class JFRelatorio extends JPanel implements ComponentListener {
    
    private JCED origem = null;
    private solsavia.swing.JVImpressao saida = null;
    private int posxMouse = 0;
    private int posyMouse = 0;
    private String DoubleFormat = "#,###.00";
    private String DateFormat = "dd/MM/yyyy";
    /**
     * Field initializers run in declaration order, so DoubleFormat and DateFormat must stay
     * declared above these lines; otherwise the getters return null and the format constructors
     * throw NullPointerException.
     */
    private DecimalFormat DoubleFormat_ = new DecimalFormat(getDoubleFormat());
    private SimpleDateFormat DateFormat_ = new SimpleDateFormat(getDateFormat());
    private JCabecalho cabecalho = null;
    private JRodape rodape = null;
    private JRelatorio meio = null;
    private Vector<JPanel> paginas = new Vector<JPanel>(1);
    private JPanel pagina = null;
    private int posy = 0;
    private int leny = 0;
    private PageFormat formatacao = new PageFormat();

    /** Cria uma nova instância do objeto.
     */
    public JFRelatorio(){
        initComponents();
        // Starts with the imageable size of the default format, as setFormatacao sets it.
        setPreferredSize(new Dimension((int)formatacao.getImageableWidth(),(int)formatacao.getImageableHeight()));
    }

    /** Método iniciado automaticamente que define a propriedade 'layout' do formulário e eventos.
     */
    private void initComponents() {
        // With a null layout, children are placed only by the explicit setLocation/setSize calls
        // in ajustarObjetos and append.
        setLayout(null);
        this.setBackground(new java.awt.Color(153, 153, 153));
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
    }

    /**Inicia o procedimento de extração de dados e montagem do relatório.
     *<p>
     *Para que o relatório possa ser montado ele deve possuir cabeçalho, área de dados
     *e rodapé. Além disso o objeto deve possuir uma camada de origem de dados.
     *</p>
     *@throws Exception Lançada caso ocorra alguma condição de erro.
     */
    public void gerarRelatorio() throws Exception{
        //Preparando...
        if(cabecalho==null)
            throw new Exception("O relatório não possui cabeçalho.");
        // All three parts are required because getNovaPagina and append use cabecalho, meio and
        // rodape without null checks.
        if(meio==null)
            throw new Exception("O relatório não possui área de dados.");
        if(rodape==null)
            throw new Exception("O relatório não possui rodapé.");
        if(origem==null)
            throw new Exception("Não foi informado a origem dos dados.");
        
        //Montando...
        origem.iniciar();
        try{
            /*Percorrendo todas os itens da
            lista e adicionando a paginas*/
            while(origem.existeItens()){
                // existeItens is called before every proximoItem; in JBDCED it advances the cursor, so
                // each iteration consumes one row.
                append(origem.proximoItem());
            }
        }finally{
            // The source is closed even when reading a row fails.
            origem.finalizar();
        }
        
    }

    /** Reorganiza os objetos.
     *<p>
     *A redefinição do tamanho dos componentes ocorre através do aumento ou redução
     *da propriedade largura. As demais propriedades são mantidas fixas.
     *</p>
     */
    private void ajustarObjetos() {
        /*Ajustando a largura do cabecalho ao
        tamanho do painel principal*/
        if(cabecalho!=null){
            // The header is pinned to the top and stretched to the panel width; its height is
            // kept.
            cabecalho.setSize((int)getSize().getWidth(), (int)cabecalho.getSize().getHeight());
            cabecalho.setLocation(0,0);
        }
        //Ajustando quadro dados
        if(meio!=null){
            if(cabecalho!=null)
                meio.setLocation(0, (int)cabecalho.getHeight());
            else
                meio.setLocation(0, 0);
            // The data area gets whatever height header and footer leave, e.g. 600 - (80 + 40) =
            // 480; its width is not changed.
            meio.setSize((int)meio.getSize().getWidth(), (int)(getSize().getHeight()-((cabecalho!=null?cabecalho.getSize().getHeight():0)+(rodape!=null?rodape.getSize().getHeight():0))));
        }
        //Ajustando rodapé
        if(rodape!=null){
            rodape.setSize((int)getSize().getWidth(), (int)rodape.getSize().getHeight());
            // The footer sits directly below the lowest part present: data area, else header, else
            // the top.
            if(meio!=null)
                rodape.setLocation(0, (int)(meio.getLocation().getY()+meio.getSize().getHeight()));
            else if(cabecalho!=null)
                rodape.setLocation(0, (int)(cabecalho.getLocation().getY()+cabecalho.getSize().getHeight()));
            else
                rodape.setLocation(0, 0);
        }
    }
    
    /** Evento iniciado quando alguma das dimenssões do objeto sofre uma mudança.
     * @param evt Objeto que envia o evento.
     */
    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        ajustarObjetos();
    }//GEN-LAST:event_formComponentResized
    
    /**Cria uma nova página e retorna ela.
     *<p>
     *A nova página possui como layout <i>null</i> e recebe clones do cabeçalho e do rodapé.
     *</p>
     */
    private JPanel getNovaPagina(){
        // Each page is as tall as the imageable height of formatacao and reuses this panel's
        // background.
        JPanel pagina = new JPanel();
        pagina.setLayout(null);
        pagina.setBackground(getBackground());
        pagina.setPreferredSize(new Dimension((int)getPreferredSize().getWidth(), (int)getFormatacao().getImageableHeight()));
        
        //Ajustando a largura do cabecalho ao tamanho do painel principal
        cabecalho.setSize((int)getPreferredSize().getWidth(), (int)cabecalho.getSize().getHeight());
        cabecalho.setBorder(null);
        
        //Ajustando rodapé
        rodape.setSize((int)getPreferredSize().getWidth(), (int)rodape.getSize().getHeight());
        rodape.setBorder(null);
        
        //Ajustando quadro dados
        meio.setSize((int)getPreferredSize().getWidth(), (int)(getPreferredSize().getHeight()-(cabecalho.getSize().getHeight()+rodape.getSize().getHeight())));
        
        // Clones are taken after the resizes above and after append set the locations, so each
        // page's header and footer carry those sizes and positions. The clones are shallow and
        // share children with the originals.
        pagina.add(cabecalho.clone());
        pagina.add(rodape.clone());
        
        return pagina;
    }
    
    /**Preenche a página sendo montada com um conjunto de objetos JDado.
     *@param valores Objetos a serem transplantados para o relatório.
     */
    private void append(JDado ... valores){
        /*Verificando se a página seguinte deve ser
        criada e se deve ser adicionada na lista
        de saida*/
        if((pagina==null)||((posy)>=rodape.getLocation().getY())){
            //Desassociando os registros de eventos.
            cabecalho.removeComponentListener(this);
            // The listeners are removed before the resizes in getNovaPagina; otherwise
            // componentResized would rerun ajustarObjetos and lay the parts out against this
            // panel's size instead of the page's.
            meio.removeComponentListener(this);
            rodape.removeComponentListener(this);
            //Indicando a posição inicial do quadro dados.
            posy = (int)cabecalho.getSize().getHeight();
            //Calculando a posição final do rodape.
            int posrodape=(int)(getFormatacao().getImageableHeight()-rodape.getSize().getHeight());
            //Ajustando os componentes de acordo com sua posição.
            cabecalho.setLocation(0, 0);
            // The footer goes to the bottom of the imageable area, e.g. 700 - 50 = 650. The
            // page-break test compares posy with this y, so a new page starts once rows reach the
            // footer.
            rodape.setLocation(0, posrodape);
            /*criando uma nova página e associado com
            o objeto responsável pela saida de dados*/
            pagina = getNovaPagina();
            
            // A page goes to the output's list when one is set, otherwise to paginas; never to
            // both.
            if(saida != null)
                saida.getPaginas().add(pagina);
            else
                paginas.add(pagina);
                       
        }

        /*Adicionando área de dados à página atual
        e posicionando corretamente ela.*/
        meio = meio.clone();
        // meio now refers to the new copy, so the next row is cloned from this one, and
        // ajustarObjetos works on the latest row rather than the one passed to setMeio.
        meio.setLocation(0, posy);
        pagina.add(meio);

        // Fills every JCampoRelatorio in the row, including those inside nested panels.
        setValor(meio,valores);

        //Atualizando a posição y.
        posy += meio.getSize().getHeight();
    }

    /**Define o valor de um item contido em um objeto JCampoRelatorio.
     *@param field Objeto que contém o item a ser alterado.
     *@param valores Conjunto de valores.
     */
    private void setValor(JCampoRelatorio field,JDado[] valores){
        //Alterando o valor do objeto conforme o valor de JDado
        for(int i=0;i<valores.length;i++)
            if(field.getName().toLowerCase().equals(valores[i].getNome().toLowerCase())){
                // Names are compared case-insensitively and the first matching JDado wins. A field
                // with no match keeps its current text. Every field needs a non-null name.
                field.setText(parse(valores[i].getValor()));
                break;
            }
    }

    /** Define o valor dos objetos do tipo JCampoRelatorio que estão contidos no objeto de painel.
     *@param panel Objeto contento campo de relatório a ser atualizado.
     *@param valores Conjunto de valores.
     */
    private void setValor(JPanel panel,JDado[] valores){
        
        //Percorrendo a contendo do painel
        Component c[] = panel.getComponents();
        // Nested JPanels are searched recursively, so fields can sit at any depth.
        for(int i=0;i<c.length;i++)
            if(c[i] instanceof JPanel)
                setValor((JPanel)c[i],valores); //Alterando o valor de JCampoRelatorio contiguo no JPanel
            else if(c[i] instanceof JCampoRelatorio)
                setValor((JCampoRelatorio)c[i],valores); //Alterando o valor de JCampoRelatorio contiguo no JPanel
        
    }
        
    /**Retorna uma string que representa o valor informado.
     *@param valor Objeto a ser formatado.
     *@return Caso o valor informado seja uma data o método retorna a String com a data
     * formatada conforme o padrão de data definido com o método 'setDateFormat'.
     * Caso o valor informado seja do tipo Double o método retorna a String formatada
     * conforme o definido com o método 'setDoubleFormat'. Caso o valor seja null o método
     * retornará uma String vazia.
     * 
     */
    private String parse(Object valor){
        
        // null becomes "", Dates use DateFormat_, and Doubles use DoubleFormat_. For example,
        // 1234.5 with "#,###.00" gives "1,234.50" in an English default locale. Other types, Float
        // and Integer included, use their toString.
        if(valor==null)
            return "";
        else if(valor instanceof java.util.Date)
            return DateFormat_.format((java.util.Date)valor);
        else if(valor instanceof Double)
            return DoubleFormat_.format(valor);
        else
            return valor+"";
        
    }

    /**Altera o padrão de formatação de valores do tipo Double.
     *@param DoubleFormat padão de formatação de valores do tipo Double.
     *@see java.text.DecimalFormat
     */
    public void setDoubleFormat(String DoubleFormat) {
        this.DoubleFormat = DoubleFormat;
        // The pattern and the formatter are replaced together so the getter matches what parse
        // uses. An invalid pattern throws only after the field has already changed.
        DoubleFormat_ = new DecimalFormat(DoubleFormat);
    }

    /**Retorna o padrão de formatação de datas definido.
     */
    public String getDateFormat() {
        return DateFormat;
    }

    /**Altera o padrão de formatação de valores do tipo java.util.Date.
     *@param DateFormat padão de formatação de valores do tipo java.util.Date.
     *@see java.text.SimpleDateFormat
     */
    public void setDateFormat(String DateFormat) {
        this.DateFormat = DateFormat;
        // Same pairing as setDoubleFormat; an invalid pattern throws after the field has changed.
        DateFormat_ = new SimpleDateFormat(DateFormat);
    }

    /**Retorna o padrão de formatação de valores do tipo Double.
     *@see java.text.DecimalFormat
     */
    public String getDoubleFormat() {
        return DoubleFormat;
    }
    
    /**Retorna o objeto que contém o cabeçalho.
     */
    public JCabecalho getCabecalho() {
        return cabecalho;
    }
    
    /** Define o objeto cabeçalho do relatório.
     *@param cabecalho Objeto que contém o cabeçalho.
     */
    public void setCabecalho(JCabecalho cabecalho) {        
        this.cabecalho = cabecalho;
        // A null argument throws NullPointerException. The listener makes header resizes rerun
        // ajustarObjetos.
        this.cabecalho.setSize((int)getSize().getWidth(), (int)this.cabecalho.getSize().getHeight());
        this.cabecalho.addComponentListener(this);
        this.cabecalho.setOpaque(true);
    }

    /**Retorna o objeto que contém o rodapé.
     */
    public JRodape getRodape() {
        return rodape;
    }

    /** Define o objeto rodape do relatório.
     *@param rodape Objeto que contém o rodape.
     */
    public void setRodape(JRodape rodape) {
        this.rodape = rodape;
        this.rodape.setSize((int)getSize().getWidth(),(int)this.rodape.getSize().getHeight());
        this.rodape.addComponentListener(this);
        // The footer is disabled; its page clones copy that state.
        this.rodape.setEnabled(false);
        this.rodape.setOpaque(true);
    }
    
    /**Retorna a área de dados do relatório.
     */
    public JRelatorio getMeio() {
        return meio;
    }
    
    /**Define os componentes om dados do relatório.
     *@param meio Conjunto de componentes com dados.
     */
    public void setMeio(JRelatorio meio) {
        this.meio = meio;
        this.meio.setSize((int)getSize().getWidth(), (int)this.meio.getSize().getHeight());
        // Resizes of the data area also trigger ajustarObjetos, until append detaches the
        // listener.
        this.meio.addComponentListener(this);
        this.meio.setOpaque(true);
    }

    public Vector<JPanel> getPaginas() {
        return paginas;
    }

    public PageFormat getFormatacao() {
        return formatacao;
    }

    public void setFormatacao(PageFormat formatacao) {
        this.formatacao = formatacao;
        // Both imageable dimensions become the preferred size; getNovaPagina reads it for page and
        // part sizes.
        setPreferredSize(new Dimension((int)formatacao.getImageableWidth(),(int)formatacao.getImageableHeight()));        
    }

    public void componentResized(ComponentEvent e) {
        // Called for the header, the data area and the footer while they are registered through
        // their setters.
        ajustarObjetos();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public JCED getOrigem() {
        return origem;
    }

    public void setOrigem(JCED origem) {
        this.origem = origem;
    }

    public solsavia.swing.JVImpressao getSaida() {
        return saida;
    }

    public void setSaida(solsavia.swing.JVImpressao saida) {
        this.saida = saida;
    }
}
