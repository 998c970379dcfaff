# Feeds an input file to the start command line by line (python3 examples/feed.py FILE > out.log).
# A line with {sms PHONE} waits for the stand-in's "sms PHONE CODE" log line and gets that code.
# {weblogin NAME PASSWORD} does the migrate web login page's own login at the stand-in (what the
# page's script does) and gets what it hands out, as the page passes it to H5SDK.loginSuccess.
import json, os, re, subprocess, sys, threading, time, urllib.parse, urllib.request
start = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "build", "start.sh")
p = subprocess.Popen(["bash", start], stdin=subprocess.PIPE, stdout=subprocess.PIPE,
                     stderr=subprocess.STDOUT, text=True, bufsize=1)
codes, done = {}, [0]
def read():
    for line in p.stdout:
        sys.stdout.write(line); sys.stdout.flush()
        m = re.search(r"\[stand-in\] sms (\S+) (\S+)", line)
        if m: codes[m.group(1)] = m.group(2)
        if line.startswith("> "): done[0] += 1
threading.Thread(target=read, daemon=True).start()
sent = 0
for line in open(sys.argv[1]):
    m = re.search(r"\{sms (\S+)\}", line)
    if m:
        while done[0] < sent or m.group(1) not in codes: time.sleep(0.2)
        line = line.replace(m.group(0), codes.pop(m.group(1)))
    m = re.search(r"\{weblogin (\S+) (\S+)\}", line)
    if m:
        while done[0] < sent: time.sleep(0.2)
        form = urllib.parse.urlencode({"user_name": m.group(1), "password": m.group(2)}).encode()
        reply = json.load(urllib.request.urlopen("http://127.0.0.1:18080/love/login", form))
        line = line.replace(m.group(0), json.dumps(reply["data"], ensure_ascii=False, separators=(",", ":")))
    if line.strip() and not line.startswith("#"): sent += 1
    p.stdin.write(line); p.stdin.flush()
p.stdin.close(); p.wait(); time.sleep(0.5)
