package solsavia.swing.relatorios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JLabel;

import org.junit.Test;

public class JFRelatorioTest {

    @Test
    public void cloneTransfereTodosOsComponentesEClonaOsCampos() {
        JRelatorio linha = new JRelatorio();
        JLabel l1 = new JLabel("a");
        JLabel l2 = new JLabel("b");
        JCampoRelatorio campo = new JCampoRelatorio();
        linha.add(l1);
        linha.add(l2);
        linha.add(campo);

        Component c[] = linha.clone().getComponents();

        assertEquals(3, c.length);
        assertEquals(l1, c[0]);
        assertEquals(l2, c[1]);
        assertTrue(c[2] instanceof JCampoRelatorio);
        assertNotSame(campo, c[2]);
        assertArrayEquals(new Component[]{campo}, linha.getComponents());
    }
}
