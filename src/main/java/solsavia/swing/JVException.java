package solsavia.swing;

/**
 * Checked exception carrying only a message, used for page indices out of range and for wrapped
 * print failures.
 */
public class JVException extends Exception {
    
    /**
     * Construtor do objeto, necess¡rio para especificar
     * a mensagem de exce‡Æo.
     * 
     * @param msg
     *  Mensagem, descri‡Æo da exce‡Æo.
     */
    public JVException(String  msg) {
        super(msg);
    }
}
