#!/bin/sh
# Stand-in for the terminal's printers: the receipt printer with its cash drawer ("EPSON_TM_T20II")
# and the line display ("XP8200"). Installs Debian's CUPS if missing, starts cupsd and adds both as
# raw queues whose jobs are appended, byte for byte, to /var/spool/pos-printers/<name>.prn.
# CUPS's own file: device leaves the file empty for raw queues, so a small backend "posfile" writes it.
set -e

SPOOL=/var/spool/pos-printers
BACKEND=/usr/lib/cups/backend/posfile

if ! command -v cupsd >/dev/null 2>&1 || ! command -v lpadmin >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends cups cups-client cups-bsd
fi

cat > "$BACKEND" <<'EOB'
#!/bin/sh
# CUPS backend posfile:<path>: appends the job's bytes to <path>.
if [ $# -eq 0 ]; then
    echo 'direct posfile "Unknown" "POS printer file"'
    exit 0
fi
out="${DEVICE_URI#posfile:}"
if [ $# -ge 6 ]; then
    cat "$6" >> "$out"
else
    cat >> "$out"
fi
EOB
chmod 755 "$BACKEND"

mkdir -p "$SPOOL"
chmod 777 "$SPOOL"

if ! lpstat -r 2>/dev/null | grep -q 'is running'; then
    cupsd
    for i in 1 2 3 4 5 6 7 8 9 10; do
        lpstat -r 2>/dev/null | grep -q 'is running' && break
        sleep 1
    done
fi

for name in EPSON_TM_T20II XP8200; do
    touch "$SPOOL/$name.prn"
    chmod 666 "$SPOOL/$name.prn"
    # -m raw: no filter, the job's bytes reach the backend unchanged.
    lpadmin -p "$name" -E -v "posfile:$SPOOL/$name.prn" -m raw 2>/dev/null
    cupsenable "$name"
    cupsaccept "$name"
done

lpstat -p -v
