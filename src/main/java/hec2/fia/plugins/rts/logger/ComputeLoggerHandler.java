/*
 * Bridges java.util.logging to a host ComputeProgressListener, so records logged during a compute
 * reach that listener, sorted into three levels by severity. A remote failure while passing a
 * record on is reported to the handler's ErrorManager and is not thrown.
 */
package hec2.fia.plugins.rts.logger;

import com.rma.model.ComputeProgressListener;

import java.rmi.RemoteException;
import java.util.logging.ErrorManager;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Hands each log record's formatted message to a compute listener: SEVERE as an error, WARNING as a
 * warning, anything else as a plain message.
 */
public class ComputeLoggerHandler extends Handler
{
    private final ComputeProgressListener _listener;

    public ComputeLoggerHandler(ComputeProgressListener listener)
    {
        _listener = listener;
        // With the formatter set here, getFormatter() in publish is not null. Only formatMessage
        // is used, which fills in the record's parameters without a timestamp or level header.
        setFormatter(new SimpleFormatter());
    }

    @Override
    public void publish(LogRecord record)
    {
        if (!isLoggable(record))
        {
            return;
        }
        String message = getFormatter().formatMessage(record);
        try
        {
            // The thresholds compare int values, so custom levels fall by rank. For example, a
            // level of 950 is at or above WARNING (900) and below SEVERE (1000), so it goes out as
            // a warning.
            if (record.getLevel().intValue() >= Level.SEVERE.intValue())
            {
                _listener.addErrorMessage(message);
            }
            else if (record.getLevel().intValue() >= Level.WARNING.intValue())
            {
                _listener.addWarningMessage(message);
            }
            else
            {
                _listener.addMessage(message);
            }
        }
        catch (RemoteException ex)
        {
            // Handler.publish declares no checked exceptions, so the RemoteException is handed to
            // reportError.
            reportError(message, ex, ErrorManager.WRITE_FAILURE);
        }
    }

    /**
     * Each record is sent at once and nothing is buffered, so flush and close have no work.
     */
    @Override
    public void flush()
    {
    }

    @Override
    public void close()
    {
    }
}
