package taldeLin;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.jnlp.FileContents;
import javax.jnlp.FileOpenService;
import javax.jnlp.FileSaveService;
import javax.jnlp.ServiceManager;
import javax.swing.JFrame;

// Handles web start files

public class WSStreamHandler
  {
    /**
     * Runs once when the class is first loaded; the returned list of service names is discarded.
     */
    static
      {
        ServiceManager.getServiceNames();
      }

    /**
     * Shows the JNLP open dialog for "sed" files. Returns null when the user cancels or when any
     * step throws; the caller closes the returned stream.
     */
    public static InputStream getOpenStream(JFrame parentFrame)
      {
        FileOpenService ofs;
        FileContents fc;

        try
          {
            ofs =
              (FileOpenService) ServiceManager.lookup(
                "javax.jnlp.FileOpenService");
            String[] ext =
              { "sed" };
            fc = ofs.openFileDialog(null, ext);
            if(fc == null)
                return null;
            else
                return fc.getInputStream();
          }
        catch(Exception ex)
          {
            System.err.println("WSStreamHandler.getOpenStream:");
            System.err.println(ex);
            return null;
          }
      }

    /**
     * Returns the write end of a pipe whose read end goes to the JNLP save dialog on a separate
     * thread. Writes block while the pipe's buffer is full until that thread reads. The dialog
     * sees the end of the data only after the caller closes the stream. Errors on that thread are
     * printed; once the dialog has returned, the read end is closed, so further writes fail.
     */
    public static OutputStream getSaveStream(JFrame parentFrame)
      {
        PipedInputStream pipedInputStream;
        PipedOutputStream pipedOutputStream;
        try
          {
            pipedInputStream = new PipedInputStream();
            pipedOutputStream = new PipedOutputStream(pipedInputStream);
          }
        catch(Exception ex)
          {
            System.err.println("WSStreamHandler.getSaveStream:");
            System.err.println(ex);
            return null;
          }
        // start the save thread
        Thread writeThread = new Thread(new Runnable()
        {
          public void run()
            {
              try
                {
                  FileSaveService sfs =
                    (FileSaveService) ServiceManager.lookup(
                      "javax.jnlp.FileSaveService");
                  String[] ext =
                    { "sed" };
                  sfs.saveFileDialog(null, ext, pipedInputStream, null);
                }
              catch(Exception ex)
                {
                  System.err.println(
                    "WSStreamHandler.getSaveStream: writeThread Exception");
                }
              finally
                {
                  // A cancelled or failed dialog reads nothing more, so no write may wait on it
                  try
                    {
                      pipedInputStream.close();
                    }
                  catch(Exception ex)
                    {
                    }
                }
            }
        });
        // Started before returning so the dialog can drain the pipe while the caller writes.
        writeThread.start();
        return pipedOutputStream;
      }
  }
