#!/bin/sh
# Runs the workbench tests inside the started application (after `mvn install`): a test configuration
# made from product/target/solmevik (its config.ini plus the test fragment, whose application wraps the
# real one), a fresh -data folder and user home (the licence is asked and ~/.solmevik is seeded), the
# stand-in quote site on a free port (-Duitest.quotes=<port>), and a recording browser (GIO's default
# http handler appends the URL to the file -Duitest.browsed names). Runs on $DISPLAY (CI: xvfb-run).
# Starts twice (the second start checks what the first saved). Passes when both closing lines say
# "N passed, 0 failed".
R=$(cd "$(dirname "$0")/.." && pwd)
P=$R/product/target/solmevik
J=$(ls "$R"/fr.nw.solmevik.uitest/target/fr.nw.solmevik.uitest-*.jar) || exit 1
T=$(mktemp -d)
mkdir -p "$T/configuration" "$T/home/.config" "$T/home/.local/share/applications"
sed -e "s#^eclipse.application=.*#eclipse.application=fr.nw.solmevik.uitest#" \
	-e "s#reference:file:#&$P/plugins/#g" -e "s#^osgi.bundles=#&reference:file:$J,#" "$P/configuration/config.ini" >"$T/configuration/config.ini"
# not the registry cache of the product's own configuration
printf '\nosgi.configuration.cascaded=false\n' >>"$T/configuration/config.ini"

printf '#!/bin/sh\necho "$1" >>%s/browsed.txt\n' "$T" >"$T/browser.sh"
chmod +x "$T/browser.sh"
printf '[Desktop Entry]\nType=Application\nName=Recorder\nExec=%s/browser.sh %%u\nMimeType=x-scheme-handler/http;x-scheme-handler/https;\n' "$T" \
	>"$T/home/.local/share/applications/recorder.desktop"
printf '[Default Applications]\nx-scheme-handler/http=recorder.desktop\nx-scheme-handler/https=recorder.desktop\n' >"$T/home/.config/mimeapps.list"

java "$R/stubs/quotesite/QuoteSite.java" 0 "$R/stubs/quotesite/quotes.txt" >"$T/quotes.log" 2>&1 &
Q=$!
while ! grep -q "Quote site on" "$T/quotes.log"; do
	kill -0 $Q 2>/dev/null || { cat "$T/quotes.log"; exit 1; }
	sleep 0.2
done
PORT=$(sed -n 's/.*127.0.0.1:\([0-9]*\).*/\1/p' "$T/quotes.log")

# $1: -Duitest.restart=true for the second start on the same -data and user home
run() {
	HOME="$T/home" XDG_CONFIG_HOME="$T/home/.config" XDG_DATA_HOME="$T/home/.local/share" timeout 600 \
	java -Duser.home="$T/home" -Duitest.quotes="$PORT" -Duitest.browsed="$T/browsed.txt" "$@" \
	-Dosgi.framework=file:$(ls "$P"/plugins/org.eclipse.osgi-[0-9]*.jar) -jar "$(ls "$P"/plugins/org.eclipse.equinox.launcher-*.jar)" \
	-configuration file:"$T/configuration/" -clean -data "$T/data" -consoleLog 2>&1 | tee -a "$T/out.log"
}
run -Duitest.restart=false
run -Duitest.restart=true
kill $Q
[ "$(grep -Ec '^[0-9]+ passed, 0 failed$' "$T/out.log")" = 2 ] || { echo "run kept in $T"; exit 1; }
rm -rf "$T"
